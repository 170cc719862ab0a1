/*
 * Shows a price line as one spanned TextView holding the label, the current price and a
 * struck-through original price, plus an optional discount badge. setFieldContent reads the "now",
 * "origin" and "division" keys from the JSON value. It can convert them to 万 units, prefixes the
 * price symbol, colors and sizes each part, and then adds or removes the badge. Both views are
 * created in the constructor, so appendIcon does not depend on init.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.utils.DDJsonUtils;
import com.alsavo.utils.DDUtil;

public class DDExtendFieldPrice extends DDExtendFieldBaseLinearLayout {
	private TextView mPriceView;
	private TextView mDivisionView;

	public DDExtendFieldPrice(Context context, DDExtendFeild fieldConfig) {
		super(context, fieldConfig);
		mPriceView = new TextView(context);
		mDivisionView = new TextView(context);
	}


	@Override
	public void appendIcon() {
		DDExtendUtils.appendExtendFieldIcon(mPriceView, mFieldConfig);
	}

	@Override
	public void init() {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mPriceView.setSingleLine();
		// The price view is added once here, while the badge is added only when a binding has a
		// division.
		addView(mPriceView, params);


		// params is the same object handed to mPriceView above, so these margin and gravity
		// changes reach the price view too. The gravity ends as CENTER.
		params.setMargins(5, 0, 0, 0);
		params.gravity = Gravity.BOTTOM;
		mDivisionView.setTextSize(9);
		mDivisionView.setTextColor(Color.WHITE);
		mDivisionView.setBackgroundDrawable(mFieldConfig.textColor.getDrawable(mContext, null, 1, 3));
		mDivisionView.setSingleLine();
		mDivisionView.setPadding(4, 2, 4, 2);
		
		params.gravity = Gravity.CENTER;
		mDivisionView.setLayoutParams(params);
	}


	@Override
	public void setOnlyFieldText(String extendText) {
		mPriceView.setText(extendText);
		try {
			mPriceView.setTextSize(Integer.parseInt(mFieldConfig.textSize));
		} catch (NumberFormatException e) {
		}
		mPriceView.setTextColor(mFieldConfig.textColor.getColor());
	}

	@Override
	public void setFieldContent(String extendText, String extendValue) {
		// An invalid value, or a missing "now" below, hides the whole field.
		if (DDUtil.isInValid(extendValue)) {
			setExtendFieldViewGone();
		}else {
			String now = DDJsonUtils.parseJsonBykey(extendValue, "now");
			String origin = DDJsonUtils.parseJsonBykey(extendValue, "origin");
			String division = DDJsonUtils.parseJsonBykey(extendValue, "division");
			if (DDUtil.isInValid(now)) {//如果now为空,则该控件直接隐藏
				setExtendFieldViewGone();
			}else {
				// With priceUnit "2", a "now" of "25000" becomes "2.5万" and an unparsable one
				// becomes "0.0万". An "origin" of 0 or one that cannot be parsed becomes empty.
				if (!DDUtil.isInValid(mFieldConfig.priceUnit) &&
						TextUtils.equals("2", mFieldConfig.priceUnit)) {// 价格单位设置为 万元
					double temp = 0;
					try {
						temp = Double.parseDouble(now);
					} catch (NumberFormatException e) {
					}
					now = String.valueOf(temp / 10000) + "万";

					temp = 0;
					try {
						temp = Double.parseDouble(origin);
					} catch (NumberFormatException e) {
					}
					if (temp == 0) {
						origin = "";
					}else {
						origin = String.valueOf(temp / 10000) + "万";
					}
				}
				
				if (!DDUtil.isInValid(mFieldConfig.priceSymbol)) {
					now = mFieldConfig.priceSymbol + now;
				}
				
				// A non-empty origin gets a leading space, plus the symbol when one is set. That
				// space is what the strikethrough later skips.
				if (DDUtil.isInValid(origin)) {
					origin = "";
				} else if(TextUtils.isEmpty(mFieldConfig.priceSymbol)){
					origin = " " + origin;
				} else if (!DDUtil.isInValid(mFieldConfig.priceSymbol)) {
					origin = " " + mFieldConfig.priceSymbol + origin;
				}
				// A bare number such as "8.5" becomes "8.5折", while a value already holding 折 is
				// left as it is.
				if (DDUtil.isInValid(division)) {
					division = "";
				}else if (!division.contains("折")) {
					division += "折";
				}
				String priceStr = extendText + now + origin;
				SpannableString priceSpan = new SpannableString(priceStr);
				if (!TextUtils.isEmpty(extendText)) {
					// Parts are located with indexOf, which finds the first occurrence in
					// priceStr.
					priceSpan.setSpan(new ForegroundColorSpan(mFieldConfig.textColor.getColor()), priceStr.indexOf(extendText), priceStr.indexOf(extendText) + extendText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					try {
						priceSpan.setSpan(new AbsoluteSizeSpan(Integer.parseInt(mFieldConfig.textSize), true), priceStr.indexOf(extendText), priceStr.indexOf(extendText) + extendText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (NumberFormatException e) {
					}
				}
				if (!TextUtils.isEmpty(now)) {
					priceSpan.setSpan(new ForegroundColorSpan(mFieldConfig.textColor.getColor()), priceStr.indexOf(now), priceStr.indexOf(now) + now.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					try {
						priceSpan.setSpan(new AbsoluteSizeSpan(Integer.parseInt(mFieldConfig.textSize), true), priceStr.indexOf(now), priceStr.indexOf(now) + now.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (NumberFormatException e) {
					}
				}
				if (!TextUtils.isEmpty(origin)) {
					// The origin is found with lastIndexOf so it matches the trailing part, shown
					// grey at 12dp. The strikethrough starts one character later, so for
					// "Price:¥99 ¥120" it covers only "¥120".
					priceSpan.setSpan(new ForegroundColorSpan(DDScreenUtils.parseColor("#a3a3a3")), priceStr.lastIndexOf(origin), priceStr.lastIndexOf(origin) + origin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					priceSpan.setSpan(new AbsoluteSizeSpan(12, true), priceStr.lastIndexOf(origin), priceStr.lastIndexOf(origin) + origin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					priceSpan.setSpan(new StrikethroughSpan(), priceStr.lastIndexOf(origin) + 1, priceStr.lastIndexOf(origin) + origin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				// Removing before adding keeps one badge at the end of the layout, and an empty
				// division takes it away.
				if (TextUtils.isEmpty(division)) {
					removeView(mDivisionView);
				}else {
					mDivisionView.setText(division);
					removeView(mDivisionView);
					addView(mDivisionView);
				}
				mPriceView.setText(priceSpan);
			}
		}
		
	}
}
