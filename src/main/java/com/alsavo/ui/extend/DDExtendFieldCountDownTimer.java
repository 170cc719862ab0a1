/*
 * Shows a countdown to an end time given as the bound value, with a label followed by three number
 * cells, each followed by a unit or separator cell. init builds the label, then the cells, then
 * styles them. setFieldContent cancels any timer kept in the view tag, stores the value and starts
 * a CountDownTimer that rewrites the cells once a second. Detaching cancels that timer, and
 * reattaching binds the stored value again, so the count starts over from the current time. Style
 * "1" uses unit characters and switches to days when a day or more remains; other styles use " : "
 * separators and total hours.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.utils.DDUtil;

public class DDExtendFieldCountDownTimer extends DDExtendFieldBaseLinearLayout {
	private TextView textTv;
	
	/**
	 * Each valueAppendN sits right after valueTvN. valueAppend3 is created only under style "1",
	 * so every use of it checks for null first.
	 */
	private TextView valueTv1;
	private TextView valueAppend1;
	private TextView valueTv2;
	private TextView valueAppend2;
	private TextView valueTv3;
	private TextView valueAppend3;
	/** The value last bound, from which a countdown stopped off the window goes on. */
	private String mCountDownValue;

	public DDExtendFieldCountDownTimer(Context context,
			DDExtendFeild fieldConfig) {
		super(context, fieldConfig);
	}
	
	@Override
	public void appendIcon() {
	}
	
	@Override
	public void appendBackground() {
		//选择器会在setValueStyle()中设置
	}
	
	@Override
	public void init() {
		// The order matters because setValueStyle dereferences the value and append cells created
		// in setValueContent, and calling it first would throw NullPointerException.
		setTextContent();
		setValueContent();
		setValueStyle();
	}

	private void setTextContent() {
		textTv = new TextView(mContext);
		DDExtendUtils.appendExtendFieldIcon(textTv, mFieldConfig);
		textTv.setText(DDExtendUtils.getFieldTextByConfig(mFieldConfig));
		textTv.setTextColor(mFieldConfig.textColor.getColor());
	    // textSize must be an integer string, because a non-numeric value throws
	    // NumberFormatException out of init.
	    textTv.setTextSize(Integer.valueOf(mFieldConfig.textSize));
	    removeView(textTv);
	    addView(textTv);
	}

	private void setValueStyle() {
		// Styles "1" and "2" put padding and the background selector on the whole wrapping layout,
		// while style "3" puts them on each number cell to give boxed digits. Any other style gets
		// neither. style must not be null, since equals is called on it.
		if (mFieldConfig.style.equals("1")
				|| mFieldConfig.style.equals("2")) {
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			setPadding(
					DDScreenUtils.to320(mFieldConfig.paddingLeft),
					DDScreenUtils.to320(mFieldConfig.paddingTop),
					DDScreenUtils.to320(mFieldConfig.paddingRight),
					DDScreenUtils.to320(mFieldConfig.paddingBottom));
			try {
				// If the selector cannot be built, the error is logged and the layout keeps its
				// previous background.
				setBackgroundDrawable(DDExtendUtils.getBackgroundSelector(
						mContext, mFieldConfig));
			} catch (Exception e) {
				e.printStackTrace();
			}
			setLayoutParams(layoutParams);
		}else if (mFieldConfig.style.equals("3")) {
			valueTv1.setPadding(
					DDScreenUtils.to320(mFieldConfig.paddingLeft),
					DDScreenUtils.to320(mFieldConfig.paddingTop),
					DDScreenUtils.to320(mFieldConfig.paddingRight),
					DDScreenUtils.to320(mFieldConfig.paddingBottom));
			valueTv2.setPadding(
					DDScreenUtils.to320(mFieldConfig.paddingLeft),
					DDScreenUtils.to320(mFieldConfig.paddingTop),
					DDScreenUtils.to320(mFieldConfig.paddingRight),
					DDScreenUtils.to320(mFieldConfig.paddingBottom));
			valueTv3.setPadding(
					DDScreenUtils.to320(mFieldConfig.paddingLeft),
					DDScreenUtils.to320(mFieldConfig.paddingTop),
					DDScreenUtils.to320(mFieldConfig.paddingRight),
					DDScreenUtils.to320(mFieldConfig.paddingBottom));
			// Failures here are swallowed silently, and that cell is left without a background.
			try {
				valueTv1.setBackgroundDrawable(DDExtendUtils
						.getBackgroundSelector(mContext, mFieldConfig));
			} catch (Exception e) {
			}
			try {
				valueTv2.setBackgroundDrawable(DDExtendUtils
						.getBackgroundSelector(mContext, mFieldConfig));
			} catch (Exception e) {
			}
			try {
				valueTv3.setBackgroundDrawable(DDExtendUtils
						.getBackgroundSelector(mContext, mFieldConfig));
			} catch (Exception e) {
			}
		}
		// Color and size apply to the three cells under every style. valueSize goes through
		// parseInt, so a non-numeric value throws.
		valueTv1.setTextColor(mFieldConfig.valueColor.getColor());
		valueTv2.setTextColor(mFieldConfig.valueColor.getColor());
		valueTv3.setTextColor(mFieldConfig.valueColor.getColor());
		
		valueTv1.setTextSize(Integer.parseInt(mFieldConfig.valueSize));
		valueTv2.setTextSize(Integer.parseInt(mFieldConfig.valueSize));
		valueTv3.setTextSize(Integer.parseInt(mFieldConfig.valueSize));
		setAppendTextTextColor();
	}

	/**
	 * “时”，“分”，“秒”
	 */
	private void setAppendTextHourseMinSec() {
		// Style "1" labels the cells hour, minute and second. Any other style uses " : ", and
		// since it has no third append cell, it shows only two separators.
		if (mFieldConfig.style.equals("1")) {
			valueAppend1.setText("时");
			valueAppend2.setText("分");
			if (valueAppend3 != null) {
				valueAppend3.setText("秒");
			}
		}else {
			valueAppend1.setText(" : ");
			valueAppend2.setText(" : ");
			if (valueAppend3 != null) {
				valueAppend3.setText(" : ");
			}
		}
	}
	
	/**
	 *  “天”,"时”，“分”
	 */
	private void setAppendTextDayHourseMin() {
		// Used only while at least a day remains under style "1". The else branch is kept for
		// symmetry with the hour/minute/second version.
		if (mFieldConfig.style.equals("1")) {
			valueAppend1.setText("天");
			valueAppend2.setText("时");
			if (valueAppend3 != null) {
				valueAppend3.setText("分");
			}
			
		}else {
			valueAppend1.setText(" : ");
			valueAppend2.setText(" : ");
			if (valueAppend3 != null) {
				valueAppend3.setText(" : ");
			}
		}
	}

	private void setAppendTextTextColor() {
		// Under style "3" the separators take the opaque form of layoutNorBg rather than
		// valueColor.
		if (mFieldConfig.style.equals("3")) {
			valueAppend1.setTextColor(mFieldConfig.layoutNorBg.getNoAlphaColor());
			valueAppend2.setTextColor(mFieldConfig.layoutNorBg.getNoAlphaColor());
			if (valueAppend3 != null) {
				valueAppend3.setTextColor(mFieldConfig.layoutNorBg.getNoAlphaColor());
			}
		}else {
			valueAppend1.setTextColor(mFieldConfig.valueColor.getNoAlphaColor());
			valueAppend2.setTextColor(mFieldConfig.valueColor.getNoAlphaColor());
			if (valueAppend3 != null) {
				valueAppend3.setTextColor(mFieldConfig.valueColor.getNoAlphaColor());
			}
		}
	}

	/**
	 * The add order fixes the on-screen order: cell1, append1, cell2, append2, cell3, and then
	 * append3 only for style "1".
	 */
	private void setValueContent() {
		valueTv1 = new TextView(mContext);
		valueAppend1 = new TextView(mContext);
		valueTv1.setSingleLine();
		valueTv2 = new TextView(mContext);
		valueTv2.setSingleLine();
		valueAppend2 = new TextView(mContext);
		valueTv3 = new TextView(mContext);
		valueTv3.setSingleLine();
		removeView(valueTv1);
		addView(valueTv1);
		removeView(valueAppend1);
		addView(valueAppend1);
		removeView(valueTv2);
		addView(valueTv2);
		removeView(valueAppend2);
		addView(valueAppend2);
		removeView(valueTv3);
		addView(valueTv3);
		if (mFieldConfig.style.equals("1")) {
			valueAppend3 = new TextView(mContext);
			removeView(valueAppend3);
			addView(valueAppend3);
		}
	}

	
	/**
	 * The label text comes from the config in setTextContent, so text passed in here has no
	 * effect.
	 */
	@Override
	public void setOnlyFieldText(String extendText) {
	}
	
	@Override
	public void setFieldContent(String extendText, String extendValue) {
		// Cancelling the previous timer stops two timers from writing into the same cells when
		// the view is rebound; an invalid value then only changes visibility.
		if (getTag() != null && getTag() instanceof CountDownTimer) {
			((CountDownTimer)getTag()).cancel();
		}
		// The value is stored before the validity check, so a later reattach always rebinds the
		// latest value.
		mCountDownValue = extendValue;
		if (DDUtil.isInValid(extendValue)) {
			// mEmptyVisibility comes from the base class and decides how an empty field is hidden.
			setVisibility(mEmptyVisibility);
		}else {
			// Counting starts from the current clock, with a tick every 1000 ms.
			onCountDownAction(extendValue, System.currentTimeMillis(), 1000);
		}
	}

	/**
	 * The countdown stops while the view is off the window and, when it shows, goes on from the
	 * time left once the view is back.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The tag only holds a timer if a countdown was started earlier. An already-ended value
		// leaves no new timer, so it is not rebound here.
		if (getTag() instanceof CountDownTimer && getVisibility() == View.VISIBLE) {
			// Rebinding cancels the old tagged timer and starts a fresh one from the current time.
			// The null label is ignored.
			setFieldContent(null, mCountDownValue);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer is cancelled but kept in the tag, which lets onAttachedToWindow tell that a
		// countdown was running.
		if (getTag() instanceof CountDownTimer) {
			((CountDownTimer) getTag()).cancel();
		}
	}
	
	/**
	 * 倒计时操作
	 * @param endTimeStr 结束时间
	 * @param startTime 开始时间
	 * @param countInterval	倒计时的间隔
	 */
	private void onCountDownAction(String endTimeStr, long startTime, long countInterval) {
		// The end time is an ISO 8601 string turned into epoch milliseconds by DDUtil.
		long endTime = DDUtil.coverIso8601ToLong(endTimeStr);
		// Visibility is restored here, undoing a hide left by an earlier invalid bind.
		setVisibility(View.VISIBLE);
		// An end time already passed shows zeros with hour/minute/second units and starts no
		// timer.
		if (startTime > endTime) {//已经结束
			valueTv1.setText("00");
			valueTv2.setText("00");
			valueTv3.setText("00");
			setAppendTextHourseMinSec();
		}else {//倒计时
			// The total duration is endTime minus startTime, with a tick every countInterval ms.
			CountDownTimer countDownTimer = new CountDownTimer(endTime - startTime, countInterval) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					// For millisUntilFinished = 90,061,000 this gives allDayCount 1,
					// allLastTimeOfDays 3,661,000, allHoureCount 25, hourCount 1, leftTime 61,000,
					// minCount 1 and secCount 1. Style "1" then shows 01 01 01 as day/hour/minute,
					// and other styles show 25 : 01 : 01.
					int allDayCount = (int) (millisUntilFinished / (24 * 60 * 60 * 1000));
					long allLastTimeOfDays = millisUntilFinished % (24 * 60 * 60 * 1000);
					int allHoureCount = (int) (allLastTimeOfDays / (60 * 60 * 1000)) + allDayCount * 24;
					
					int hourCount = (int) (allLastTimeOfDays / (60 * 60 * 1000));
					long leftTime = allLastTimeOfDays % (60 * 60 * 1000); 
					int minCount = (int) (leftTime / (60 * 1000));
					int secCount = (int) ((leftTime % (60 * 1000)) / 1000);
					// With a day or more left, style "1" drops seconds and shows days, hours and
					// minutes. The unit labels are reset on every tick because they change when
					// the count crosses the one-day boundary.
					if (mFieldConfig.style.equals("1")) {
						if (allDayCount > 0) {
							setAppendTextDayHourseMin();
							valueTv1.setText(formatNumberToDecimal(allDayCount));
							valueTv2.setText(formatNumberToDecimal(hourCount));
							valueTv3.setText(formatNumberToDecimal(minCount));
						}else {
							setAppendTextHourseMinSec();
							valueTv1.setText(formatNumberToDecimal(hourCount));
							valueTv2.setText(formatNumberToDecimal(minCount));
							valueTv3.setText(formatNumberToDecimal(secCount));
						}
					}else {
						setAppendTextHourseMinSec();
						valueTv1.setText(formatNumberToDecimal(allHoureCount));
						valueTv2.setText(formatNumberToDecimal(minCount));
						valueTv3.setText(formatNumberToDecimal(secCount));
					}
				}
				
				@Override
				public void onFinish() {
					valueTv1.setText("00");
					valueTv2.setText("00");
					valueTv3.setText("00");
					setAppendTextHourseMinSec();
				}
			};
			countDownTimer.start();
			// The view tag is the only place the timer is kept, and it is what lets the next bind,
			// detach or attach cancel it.
			setTag(countDownTimer);
		}
	}
	
	private static String formatNumberToDecimal(int num) {
		// Pads to at least two digits, so 5 gives "05" and 125 stays "125".
		return String.format("%02d", num);
	}
}
