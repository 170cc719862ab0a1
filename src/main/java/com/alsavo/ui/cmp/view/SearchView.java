/*
 * Builds a tappable search bar. Callers set margins, padding, the two background colors and the
 * title, then call getSearchView. getSearchView creates a horizontal root with those margins and a
 * pressed or normal background, then fills it through setView. setView inflates the cmp_search
 * layout, shows the title as 14sp grey text and sends taps to DDController's search screen.
 */
package com.alsavo.ui.cmp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.commons.control.DDController;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.widget.DDTextView;

/**
 * 自定义中高级搜索框控件
 */
public class SearchView extends FrameLayout {
    
    protected String searchTitle;
    
    /* 左边距*/
    protected int marginLeft;
    
    /* 右边距*/
    protected int marginRight;
    
    /* 上边距*/
    protected int marginTop;
    
    /* 下边距*/
    protected int marginBottom;
    
    /* 左填充*/
    protected int paddingLeft;
    
    /* 右填充*/
    protected int paddingRight;
    
    /* 上填充*/
    protected int paddingTop;
    
    /* 下填充*/
    protected int paddingBottom;
    
    /* 单元格背景正常状态*/
    protected int itemBgNor;
    
    /* 单元格背景点击状态*/
    protected int itemBgPre;

    private DDTextView tv_title;
    
    public void setMarginLeft(int marginLeft){
        this.marginLeft=marginLeft;
    }
    
    public void setMarginRight(int marginRight){
        this.marginRight=marginRight;
    }
    public void setMarginTop(int marginTop){
        this.marginTop=marginTop;
    }
    public void setMarginBottom(int marginBottom){
        this.marginBottom=marginBottom;
    }
    public void setPaddingLeft(int paddingLeft){
        this.paddingLeft=paddingLeft;
    }
	
    public void setPaddingRight(int paddingRight){
        this.paddingRight=paddingRight;
    }
	
    public void setPaddingTop(int paddingTop){
        this.paddingTop=paddingTop;
    }
    
    public void setPaddingBottom(int paddingBottom){
        this.paddingBottom=paddingBottom;
    }
    
	public void setItemBgNor(int itemBgNor){
        this.itemBgNor=itemBgNor;
    }
    
    public void setItemBgPre(int itemBgPre){
        this.itemBgPre=itemBgPre;
    }
    
    public void setTitle(String searchTitle){
    	this.searchTitle = searchTitle;
    }

	public SearchView(Context context) {
		super(context);
		this.context = context;
	}

	private LinearLayout root;
	private Context context;

	/**
	 * Settings are read here, so setters called afterwards take effect only on the next call; each
	 * call replaces the previous root.
	 */
	public void getSearchView(){
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		// Margins go through the layout params of this FrameLayout child, while padding is set on
		// root itself.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = marginLeft;
		lp.rightMargin = marginRight;
		lp.topMargin = marginTop;
		lp.bottomMargin = marginBottom;
		removeAllViews();
		root.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // mutate gives this view its own copy of the drawable, so setting its color does not
        // recolor other users of the same resource.
        GradientDrawable rootNor= (GradientDrawable)context.getResources().getDrawable(R.drawable.search_root_normal).mutate();
        rootNor.setColor(itemBgNor);
        GradientDrawable rootPre= (GradientDrawable)context.getResources().getDrawable(R.drawable.search_root_pressed).mutate();
        rootPre.setColor(itemBgPre);
        StateListDrawable rootStateListDrawable = new StateListDrawable();
        // The two state sets exclude each other, so each state picks exactly one drawable and the
        // order does not matter.
        rootStateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, rootNor);
        rootStateListDrawable.addState(new int[]{android.R.attr.state_pressed},rootPre);
        root.setBackgroundDrawable(rootStateListDrawable);
		addView(root, lp);
		setView();
	}

	/**
	 * Uses the root made by getSearchView, so it must not run before that; it clears root before
	 * adding, so repeated calls leave a single child.
	 */
	public void setView() {
		int[] layoutIds = new int[] { R.layout.cmp_search };
		int layoutID = layoutIds[0];
		View searchView = DDUIApplication.getView(layoutID);
		tv_title = (DDTextView) searchView.findViewById(R.id.tv_title);
		tv_title.setText(searchTitle);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		// Text size and color are fixed here and no setter changes them.
		tv_title.setTextColor(Color.parseColor("#cccccc"));
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.removeAllViews();
		root.addView(searchView, lp);
		// The listener sits on root, so a tap anywhere on the padded bar, not only on the text,
		// opens search.
		root.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DDController.goToSearch(context);

			}
		});
	}

}
