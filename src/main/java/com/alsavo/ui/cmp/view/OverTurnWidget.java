/*
 * Shows a list of OverTurnBean items one at a time in a ViewFlipper, switching to the next item on
 * a fixed timer with a slide animation. Callers set size, style, padding, text style and other
 * options, then call setOverTurnData, which rebuilds the view tree and starts the timer. Each tick
 * runs on a Timer thread, hops to the UI thread, inflates a fresh item view for the next index and
 * flips to it. mCurrPos tracks the shown item and is shared by the tick and the click listener,
 * which reports that item.
 */
package com.alsavo.ui.cmp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.bumptech.glide.load.Transformation;
import com.alsavo.commons.config.DDIndexPic;
import com.alsavo.commons.config.DDText;
import com.alsavo.context.DDApplication;
import com.alsavo.image.DDImageLoader;
import com.alsavo.ui.R;
import com.alsavo.ui.widget.DDImageView;
import com.alsavo.ui.widget.DDTextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OverTurnWidget extends FrameLayout {
	protected FrameLayout dd_overturn_view;
	protected List<OverTurnBean> overTurnDatas;
	protected int width;
	protected int height;
	protected int imgWidth;
	protected int imgHeight;
	/**
	 * Read only when setOverTurnData builds the flipper, so a later call has no effect until data
	 * is set again.
	 */
	public void setSize(int width,int height){
		this.width=width;
		this.height=height;
	}
	public void setImgSize(int imgWidth,int imgHeight){
		this.imgWidth=imgWidth;
		this.imgHeight=imgHeight;
	}

	private int imageRadius=-1;
	/**
	 * Any value of zero or less is stored as -1, and that is what reaches getCornerTransform.
	 */
	public void setImgRadius(int imageRadius){
		if(imageRadius>0){
			this.imageRadius=imageRadius;
		}
		else{
			this.imageRadius=-1;
		}
	
	}
	
	
	protected int paddingLeft;
	protected int paddingRight;
	protected int paddingTop;
	protected int paddingBottom;
	private boolean isVisible;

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
	private StateListDrawable itemBg;
	public void setItemBg(StateListDrawable itemBg){
		this.itemBg=itemBg;
	}

	private DDIndexPic mIndexpicConfig;
	public void setIndexpicConfig(DDIndexPic config){
		this.mIndexpicConfig = config;
	}

	public OverTurnWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	protected ViewFlipper viewflipper_layout;
	protected int mLayoutId;
	private Context context;
	protected View itemView;
	public void setLayoutId(int layoutId){
		this.mLayoutId=layoutId;
	}
	private LinearLayout root;
	/**
	 * Must come after setAutoSwitchTime and setSize and be given a non-empty list: the timer
	 * period and flipper size are read here, and the first tick reads item 0 at once.
	 */
	public void setOverTurnData(List<OverTurnBean> overTurnDatas){
		this.overTurnDatas=overTurnDatas;
		
		// Drops any earlier root so repeated calls do not stack views.
		removeAllViews();
        root = new LinearLayout(context);
        root.setBackgroundColor(Color.TRANSPARENT);
		addView(root);
		initRollNotice();
	}
	
	private int style;
	public void setStyle(int style){
		this.style=style;
	}
	
	private int rollStyle;
	public void setRollStyle(int rollStyle){
		this.rollStyle = rollStyle;
	}
	
	private int autoSwitchTime;
	public void setAutoSwitchTime(int autoSwitchTime){
		this.autoSwitchTime = autoSwitchTime;
	}
	
	public int getAutoSwitchTime() {
		return autoSwitchTime;
	}
	
	private DDText text;
	public void setTextStyle(DDText text){
		this.text=text;
	}

	public DDText getTextStyle(){
		return text;
	}

	public void setIsVisible(boolean isVisible){
		this.isVisible=isVisible;
	}

	private TimerTask task;
	private Timer timer;
	private void initRollNotice() {
		itemView = DDApplication.getView(R.layout.cmp_item_overturn);
		viewflipper_layout = (ViewFlipper) itemView.findViewById(R.id.viewflipper_layout);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
		root.addView(itemView, lp);
		// Cancels the previous task and its timer's thread so only one flipping timer drives this
		// widget.
		if (task != null) {
			task.cancel();
			timer.cancel();
		}
		// Runs on the Timer's own thread, so view work is posted to the UI thread; the widget's
		// context must be an Activity for the cast and runOnUiThread.
		task = new TimerTask() {
			@Override
			public void run() {
				// Once the activity is finishing, the task cancels itself and its timer so ticks
				// stop with the screen.
				if (((Activity) context).isFinishing()) {
					task.cancel();
					timer.cancel();
				} else {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							moveNext();
						}
					});
				}

			}
		};
		timer = new Timer();
		// First tick at once, then every autoSwitchTime seconds, e.g. 3 gives 3000 ms; Timer
		// rejects a period of zero or less, so autoSwitchTime must be positive.
		timer.schedule(task, 0, getAutoSwitchTime() * 1000);
	}

    /**
     * Starts at -1 so the first tick, setView(-1, 0), shows index 0.
     */
    private int mCurrPos = -1;
	private void moveNext() {
		setView(mCurrPos, mCurrPos + 1);
		// rollStyle 0 slides bottom to top and 1 slides top to bottom; any other value keeps
		// whatever animations the flipper already has.
		if(rollStyle==0){
			viewflipper_layout.setInAnimation(context, R.anim.in_bottomtop);
			viewflipper_layout.setOutAnimation(context, R.anim.out_bottomtop);
		}		
		if(rollStyle==1){
			viewflipper_layout.setInAnimation(context, R.anim.in_topbottom);
			viewflipper_layout.setOutAnimation(context, R.anim.out_topbottom);
		}
		
		viewflipper_layout.showNext();
	}

	private void setView(int curr, int next) {
		int layoutIds[]=new int[]{R.layout.dd_item_overturn_1,R.layout.dd_item_overturn_2};
		int layoutID=layoutIds[0];
		// Styles outside the array fall back to the first layout.
		if(style>=0&&style<layoutIds.length){
			layoutID=layoutIds[style];
		}

		View overTurnView = DDApplication.getView(layoutID);
		DDTextView overTurnTitle = (DDTextView) overTurnView.findViewById(R.id.tv_title);
		DDImageView imageView = (DDImageView) overTurnView.findViewById(R.id.iv_indexpic);

		overTurnView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

		imageView.setMaskBg(mIndexpicConfig);
		RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		params.width=imgWidth;
		params.height=imgHeight;
		imageView.setLayoutParams(params);

		// Wraps the index: with 3 items, curr 2 and next 3 give next 0, and a next below zero
		// wraps to the last index.
		if (curr < next) {
			if (next > overTurnDatas.size() - 1) {
				next = 0;
			}

		} else if (curr > next) {

			if (next < 0) {

				next = overTurnDatas.size() - 1;

			}
		}
		overTurnTitle.init(getTextStyle());
		overTurnTitle.setValue(overTurnDatas.get(next).title);
		if(isVisible){
			imageView.setVisibility(View.VISIBLE);
			Transformation<Bitmap> transform=DDImageLoader.getCornerTransform(context, imageRadius);
			DDImageLoader.loadImage(context, overTurnDatas.get(next).imgurl,
					imageView, transform);
		}else{
			imageView.setVisibility(View.GONE);
		}


 	
		// Keeps at most two children, the one on screen and the one being added, so the flipper
		// does not grow with each tick.
		if (viewflipper_layout.getChildCount() > 1) {
			viewflipper_layout.removeViewAt(0);
		}
		viewflipper_layout.addView(overTurnView, viewflipper_layout.getChildCount());

		mCurrPos = next;
		root.setBackgroundDrawable(itemBg);//设置选择器背景

		// Reads mCurrPos at click time, so the listener reports whichever item is showing; a
		// listener must be set before the first click.
		itemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemClickListener.onClick(overTurnDatas.get(mCurrPos));
				
			}
		});
		
	}
	/**
	 * item点击事件
	 * onclick:点击后的回调
	 */
	private OnItemClickListener itemClickListener;
	public interface OnItemClickListener {
		public void onClick(OverTurnBean item);
	}
	public void setItemClickListener(OnItemClickListener itemClickListener){
		this.itemClickListener=itemClickListener;
	}

}
