/*
 * Shows a list item with a fixed-size cover picture beside a title of up to two lines.
 * initViewStyle sizes the picture slot to 80 by 60 scaled by screen density and keeps those pixel
 * sizes in picWidth and picHeight. setData then requests the item's cover at that same size, with
 * rounded corners taken from the list config.
 */
package com.alsavo.search_item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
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
 * Item左图右文
 */
public class ItemView7_3 extends DDComponentBase {

	@InjectByName
	private DDTextView tv_title;
	private int picWidth, picHeight;

	public ItemView7_3(Context context, DDModule moduleInfo, DDListConfig listConfig) {
		super(context, moduleInfo, listConfig);
		initViewStyle();
	}

	@Override
	protected void initViewStyle() {
		if (holder == null) {
			holder = DDUIApplication.getView(R.layout.item_7_3);
			Injection.init2(this, holder);
		}
		initView();
		tv_title.init(mListConfig.title);
		tv_title.setSingleLine(false);
		tv_title.setMaxLines(2);
		// With DENSITY 2.0 the slot is 160 by 120 pixels; the (int) casts drop any fraction.
		picWidth = (int) (80 * DDScreenUtils.DENSITY);
		picHeight = (int) (60 * DDScreenUtils.DENSITY);
		indexpic_layout.setVisibility(View.VISIBLE);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(picWidth,
				picHeight);
		indexpic_layout.setLayoutParams(params);
		initCornerViews(picWidth, picHeight,
				getWidth() - DDScreenUtils.to320(mListConfig.marginLeft) - DDScreenUtils.to320(mListConfig.marginRight), 0);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		tv_title.setValue(getTitle());
		DDImage image = getCover();
		// The corner radius is indexPic's leftTopRadius passed through to320, or 0 when the config
		// has no indexPic.
		Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(mContext, mListConfig.indexPic == null ? 0
				: DDScreenUtils.to320(mListConfig.indexPic.leftTopRadius));
		// A missing cover gives an empty URL instead of calling getImageUrl on null.
		DDImageLoader.loadImage(mContext, image == null ? "" : image.getImageUrl(picWidth, picHeight), iv_indexpic,
				transform);
	}

}
