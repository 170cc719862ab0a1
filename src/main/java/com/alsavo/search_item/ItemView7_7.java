/*
 * Shows a list item as a title of up to two lines with a cover picture that spans the parent's
 * width and is half the view's width in height. initViewStyle makes the picture slot visible and
 * sizes it, and setData loads the cover at the same picWidth and picHeight with corners from the
 * list config.
 */
package com.alsavo.search_item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.image.DDImageLoader;
import com.alsavo.search.R;
import com.alsavo.ui.container.DDComponentBase;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.widget.DDTextView;

/**
 * Item单图列表
 */
public class ItemView7_7 extends DDComponentBase {

	@InjectByName
	private DDTextView tv_title;
	@InjectByName
	private ImageView ic_play;
	private int picWidth, picHeight;

	public ItemView7_7(Context context, DDModule moduleInfo, DDListConfig listConfig) {
		super(context, moduleInfo, listConfig);
		initViewStyle();
	}

	@Override
	protected void initViewStyle() {
		if (holder == null) {
			holder = DDUIApplication.getView(R.layout.item_7_7);
			Injection.init2(this, holder);
		}
		initView();
		tv_title.init(mListConfig.title);
		tv_title.setSingleLine(false);
		tv_title.setMaxLines(2);
		indexpic_layout.setVisibility(View.VISIBLE);
		picWidth = getWidth();
		// For example, a view 720 wide gives a picHeight of 360; the (int) cast drops the half
		// pixel left by an odd width.
		picHeight = (int) (picWidth * 0.5);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				picHeight);
		indexpic_layout.setLayoutParams(layoutParams);
		initCornerViews(picWidth, picHeight,
				getWidth() - DDScreenUtils.to320(mListConfig.marginLeft) - DDScreenUtils.to320(mListConfig.marginRight), 0);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		tv_title.setValue(getTitle());

		DDImage image = getCover();
		// The corner radius is indexPic's leftTopRadius through to320, or 0 when no indexPic is
		// configured; a null cover loads an empty URL.
		Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(mContext, mListConfig.indexPic == null ? 0
				: DDScreenUtils.to320(mListConfig.indexPic.leftTopRadius));
		DDImageLoader.loadImage(mContext, image == null ? "" : image.getImageUrl(picWidth, picHeight), iv_indexpic,
				transform);
	}

}
