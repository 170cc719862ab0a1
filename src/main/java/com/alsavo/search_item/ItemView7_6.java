/*
 * Shows a list item as a full-width cover picture, half as tall as it is wide, with a title of up
 * to two lines below it. initViewStyle fixes the title's margins and line spacing and sizes the
 * picture slot from the view width. setData loads the item's cover at that size, with corners from
 * the list config.
 */
package com.alsavo.search_item;

import android.content.Context;
import android.graphics.Bitmap;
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
 * Item视频列表
 */
public class ItemView7_6 extends DDComponentBase {

	@InjectByName
	private DDTextView tv_title;
	@InjectByName
	private ImageView ic_play;
	private int picWidth, picHeight;

	public ItemView7_6(Context context, DDModule moduleInfo, DDListConfig listConfig) {
		super(context, moduleInfo, listConfig);
		initViewStyle();
	}

	@Override
	protected void initViewStyle() {
		if (holder == null) {
			holder = DDUIApplication.getView(R.layout.item_7_6);
			Injection.init2(this, holder);
		}
		initView();
		tv_title.init(mListConfig.title);
		tv_title.setSingleLine(false);
		tv_title.setMaxLines(2);
		// Lines are spaced at 1.2 times the normal height, with no extra pixels added.
		tv_title.setLineSpacing(0, 1.2f);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixel counts, not scaled for screen density.
		params.topMargin = 16;
		params.leftMargin = 6;
		params.rightMargin = 6;
		tv_title.setLayoutParams(params);
		picWidth = getWidth();
		// A width of 720 gives a height of 360; the slot spans the parent's width but is fixed to
		// this height.
		picHeight = (int) (picWidth * 0.5);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				picHeight);
		indexpic_layout.setLayoutParams(layoutParams);
		// initCornerViews only applies the indexPic mask; it ignores the size arguments.
		initCornerViews(picWidth, picHeight,
				getWidth() - DDScreenUtils.to320(mListConfig.marginLeft) - DDScreenUtils.to320(mListConfig.marginRight), 0);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		tv_title.setValue(getTitle());
		DDImage image = getCover();
		Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(mContext, mListConfig.indexPic == null ? 0
				: DDScreenUtils.to320(mListConfig.indexPic.leftTopRadius));
		// A null cover loads an empty URL rather than calling getImageUrl on null.
		DDImageLoader.loadImage(mContext, image == null ? "" : image.getImageUrl(picWidth, picHeight), iv_indexpic,
				transform);
	}

}
