/*
 * Shows a list item with a cover picture and a title of up to two lines. Unlike the density-scaled
 * sizes elsewhere, picWidth and picHeight are fixed at 160 and 120 pixels and are never written
 * into the picture slot's layout params, so the slot keeps the size its layout gives it. The two
 * values only feed initCornerViews and the cover URL request in setData.
 */
package com.alsavo.search_item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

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
 * Item右图左文
 */
public class ItemView7_4 extends DDComponentBase {

	@InjectByName
	private DDTextView tv_title;
	private int picWidth, picHeight;

	public ItemView7_4(Context context, DDModule moduleInfo, DDListConfig listConfig) {
		super(context, moduleInfo, listConfig);
		initViewStyle();
	}

	@Override
	protected void initViewStyle() {
		if (holder == null) {
			holder = DDUIApplication.getView(R.layout.item_7_4);
			Injection.init2(this, holder);
		}
		initView();
		tv_title.init(mListConfig.title);
		tv_title.setSingleLine(false);
		tv_title.setMaxLines(2);
		picWidth = 160;
		picHeight = 120;
		indexpic_layout.setVisibility(View.VISIBLE);
		initCornerViews(picWidth, picHeight,
				getWidth() - DDScreenUtils.to320(mListConfig.marginLeft) - DDScreenUtils.to320(mListConfig.marginRight), 0);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		tv_title.setValue(getTitle());
		DDImage image = getCover();
		// The radius comes from indexPic's leftTopRadius through to320, falling back to 0 without
		// an indexPic config; a null cover loads an empty URL.
		Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(mContext, mListConfig.indexPic == null ? 0
				: DDScreenUtils.to320(mListConfig.indexPic.leftTopRadius));
		DDImageLoader.loadImage(mContext, image == null ? "" : image.getImageUrl(picWidth, picHeight), iv_indexpic,
				transform);
	}

}
