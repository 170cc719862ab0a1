/*
 * Shows an image field with an optional title. init only creates the title TextView and an
 * ImageView sized from the config; views are added to the layout when content is bound.
 * setFieldContent parses the value as a DDImage and hides the field when it is null or its URL
 * string is empty. Otherwise it sets a valid title and loads the image through DDImageLoader with
 * scaled rounded corners.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.image.DDImageLoader;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.utils.DDJsonUtils;
import com.alsavo.utils.DDUtil;

public class DDExtendFieldPic extends DDExtendFieldBaseLinearLayout {

	private TextView mTvIconText;
	private ImageView mIvValue;

	public DDExtendFieldPic(Context context, DDExtendFeild fieldConfig) {
		super(context, fieldConfig);

	}

	@Override
	public void appendIcon() {
		// mTvIconText is created in init, so this needs init to have run first.
		DDExtendUtils.appendExtendFieldIcon(mTvIconText, mFieldConfig);
	}

	/**
	 * 获取textView的params 
	 */
	private LayoutParams getTextParams() {
		LayoutParams textParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER;
		return textParams;
	}
	
	
	@Override
	public void init() {
		mTvIconText = new TextView(mContext);
		mTvIconText.setTextColor(mFieldConfig.textColor.getColor());
		try {
			// A non-numeric textSize is ignored, and the view keeps the default size.
			mTvIconText.setTextSize(Integer.parseInt(mFieldConfig.textSize));
		} catch (NumberFormatException e1) {
		}
		
		mTvIconText.setLayoutParams(getTextParams());
		
		mIvValue = new ImageView(mContext);
		mIvValue.setScaleType(ScaleType.FIT_XY);
		mIvValue.setLayoutParams(getValueImageParams());
	}

	private LayoutParams getValueImageParams() {
		int heightPx = 0,widthPx = 0;
		try {
			// The height is valueSize scaled by to320, and the width is height divided by
			// picHWScale. For example, a 100 px height with a scale of 0.5 gives a width of 200.
			// When parsing fails or the width rounds to 0, the image is made square.
			heightPx = DDScreenUtils.to320(Integer.parseInt(mFieldConfig.valueSize));
			widthPx = (int)(heightPx / mFieldConfig.picHWScale);
		} catch (Exception e) {
		}
		if (widthPx == 0) {
			widthPx = heightPx;
		}
		LayoutParams picLayoutParams = new LayoutParams(widthPx,heightPx);
		picLayoutParams.gravity = Gravity.CENTER;
		return picLayoutParams;
	}


	@Override
	public void setOnlyFieldText(String extendText) {
		mTvIconText.setText(extendText);
		mTvIconText.setTextColor(mFieldConfig.textColor.getColor());
		try {
			mTvIconText.setTextSize(Integer.parseInt(mFieldConfig.textSize));
		} catch (NumberFormatException e1) {
		}
		// Removing before adding keeps a single copy, placed at the end of the layout, across
		// repeated calls.
		removeView(mTvIconText);
		addView(mTvIconText);
	}

	
	@Override
	public void setFieldContent(String extendText, String extendValue) {
		DDImage imgBean = DDJsonUtils.parseBean(extendValue, DDImage.class);
		if (imgBean == null) {
			setExtendFieldViewGone();
		}else {
			// The URL to load is whatever DDImage.toString() returns.
			String imgUrl = imgBean.toString();
			if (TextUtils.isEmpty(imgUrl)) {
				setExtendFieldViewGone();
			}else {
				// The title is replaced only when extendText is valid; otherwise the view keeps
				// any text it already had.
				if (!DDUtil.isInValid(extendText)) {// 如果有title判断title是否存在
					mTvIconText.setText(extendText);
					removeView(mTvIconText);
					addView(mTvIconText);
				}
				Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(mContext, DDScreenUtils.to320(mFieldConfig.picCornerRadius));
				DDImageLoader.loadImage(mContext, imgUrl, mIvValue, transform);
				removeView(mIvValue);
				addView(mIvValue);
			}
		}
	}
}
