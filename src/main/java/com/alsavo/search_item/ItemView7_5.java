/*
 * Shows a list item as a title over a row of three equal pictures. initViewStyle works out one
 * picture size from the row width left after margins, item paddings and spacing. It writes that
 * size into the layout params of all three image views and collects the views in imgViews in
 * display order. setData then loads up to three of the item's images into them by index, each
 * requested at that size.
 */
package com.alsavo.search_item;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.alsavo.ui.widget.DDImageView;
import com.alsavo.ui.widget.DDTextView;

import java.util.List;

/**
 * Item多图列表效果
 */
public class ItemView7_5 extends DDComponentBase {

	@InjectByName
	private DDTextView tv_title;
	@InjectByName
	private DDImageView iv_indexpic1, iv_indexpic2, iv_indexpic3;
	private int picWidth, picHeight;
	private DDImageView[] imgViews = null;

	public ItemView7_5(Context context, DDModule moduleInfo, DDListConfig listConfig) {
		super(context, moduleInfo, listConfig);
		initViewStyle();
	}

	@Override
	protected void initViewStyle() {
		if (holder == null) {
			holder = DDUIApplication.getView(R.layout.item_7_5);
			Injection.init2(this, holder);
		}
		initView();
		tv_title.init(mListConfig.title);
		tv_title.setSingleLine(false);
		tv_title.setMaxLines(2);
		// imgViews must be built after Injection.init2 has filled the three fields, or it would
		// hold nulls; setData indexes it from 0 to 2.
		imgViews = new DDImageView[] { iv_indexpic1, iv_indexpic2, iv_indexpic3 };
		// For example, with 720 left after margins and paddings and toDip(10) giving 20, picWidth
		// is (720 - 40) / 3 = 226 and picHeight is (int)(226 * 0.63) = 142.
		picWidth = (getWidth() - DDScreenUtils.to320(mListConfig.marginLeft) - DDScreenUtils.to320(mListConfig.marginRight)
				- DDScreenUtils.to320(mListConfig.itemPaddingLeft) - DDScreenUtils.to320(mListConfig.itemPaddingRight) - DDScreenUtils
					.toDip(10) * 2) / 3;
		picHeight = (int) (picWidth * 0.63);
		// The casts require each image view's parent to be a LinearLayout; otherwise they throw
		// ClassCastException.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) iv_indexpic1.getLayoutParams();
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iv_indexpic2.getLayoutParams();
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) iv_indexpic3.getLayoutParams();
		// The layout params are edited in place and set back, so any other settings they carry
		// from the layout are kept.
		params1.width = params2.width = params3.width = picWidth;
		params1.height = params2.height = params3.height = picHeight;
		iv_indexpic1.setLayoutParams(params1);
		iv_indexpic2.setLayoutParams(params2);
		iv_indexpic3.setLayoutParams(params3);
		initCornerViews(0, 0, getWidth() - DDScreenUtils.to320(mListConfig.marginLeft) - DDScreenUtils.to320(mListConfig.marginRight),
				0);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		tv_title.setValue(getTitle());
		List<DDImage> images = getImages();
		// At most three images are loaded; extra images are ignored, and with fewer (or none), the
		// later views are cleared, so a reused row shows nothing of its last item.
		for (int i = 0; i < 3; i++) {
			final DDImage img = images == null || i >= images.size() ? null : images.get(i);
			Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(mContext,
					mListConfig.indexPic == null ? 0 : DDScreenUtils.to320(mListConfig.indexPic.leftTopRadius));
			DDImageLoader.loadImage(mContext, img == null ? "" : img.getImageUrl(picWidth, picHeight), imgViews[i],
					transform);
		}
	}

}
