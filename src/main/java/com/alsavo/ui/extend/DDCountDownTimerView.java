/*
 * Shows a label and a countdown to an ISO 8601 deadline. The countdown is three two-digit numbers
 * with separators between them, laid out inside a RelativeLayout. getExtendFieldView must run
 * first: it builds the label, the value views and their style, places the view by position and
 * hides it. setValue then starts a CountDownTimer, which updates the numbers once a second and is
 * kept in the view tag. Window attach and detach use that tag to cancel the timer and start it
 * again. mConfig.style selects between three styles, "1", "2" and "3".
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.commons.config.DDColor;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.commons.config.DDExtendViewId;
import com.alsavo.context.DDApplication;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.utils.DDStringUtils;
import com.alsavo.utils.DDUtil;

public class DDCountDownTimerView extends LinearLayout{
	private Context mContext;
	private DDExtendFeild mConfig;
	/**
	 * The visibility used while there is no value. It defaults to GONE and is changed through
	 * setEmptyGoneOrInvisiable.
	 */
	private int GONE_INVISIABLE = GONE;
	private TextView textTv;
	private TextView valueTv1;
	private TextView valueTv2;
	private TextView valueTv3;
	private TextView valueAppend1;
	private TextView valueAppend2;
	private TextView valueAppend3;
	/** The value last set, from which a countdown stopped off the window goes on. */
	private String countDownValue;
	/**
	 * This constructor leaves mContext and mConfig null, so getExtendFieldView can work only on a
	 * view made with the config constructor.
	 */
	public DDCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DDCountDownTimerView(Context context,DDExtendFeild config){
		super(context);
		mContext = context;
		mConfig = config;
	}
	
	/**
	 * Styles "1" and "2" put the padding and background on the whole row; style "3" puts them on
	 * each of the three number views. Any other style gets neither, but colors and sizes are still
	 * applied. The method reads the value views, so setValueContent must run before it.
	 */
	private void setValueStyle(){
		if(mConfig.style.equals("1") || mConfig.style.equals("2")){
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			setPadding(DDScreenUtils.to320(mConfig.paddingLeft),DDScreenUtils.to320(mConfig.paddingTop),DDScreenUtils.to320(mConfig.paddingRight),DDScreenUtils.to320(mConfig.paddingBottom));
			try {
				// getBackgroundSelector returns null if building fails, and a null drawable clears
				// the background.
				setBackgroundDrawable(getBackgroundSelector(mConfig.layoutNorBg,mConfig.layoutPreBg));
			} catch (Exception e) {
				e.printStackTrace();
			}
			setLayoutParams(layoutParams);
		}else if(mConfig.style.equals("3")){
			valueTv1.setPadding(DDScreenUtils.to320(mConfig.paddingLeft),DDScreenUtils.to320(mConfig.paddingTop),DDScreenUtils.to320(mConfig.paddingRight),DDScreenUtils.to320(mConfig.paddingBottom));
			valueTv2.setPadding(DDScreenUtils.to320(mConfig.paddingLeft),DDScreenUtils.to320(mConfig.paddingTop),DDScreenUtils.to320(mConfig.paddingRight),DDScreenUtils.to320(mConfig.paddingBottom));
			valueTv3.setPadding(DDScreenUtils.to320(mConfig.paddingLeft),DDScreenUtils.to320(mConfig.paddingTop),DDScreenUtils.to320(mConfig.paddingRight),DDScreenUtils.to320(mConfig.paddingBottom));
			try {
				valueTv1.setBackgroundDrawable(getBackgroundSelector(mConfig.layoutNorBg,mConfig.layoutPreBg));
			} catch (Exception e) {
			}
			try {
				valueTv2.setBackgroundDrawable(getBackgroundSelector(mConfig.layoutNorBg,mConfig.layoutPreBg));
			} catch (Exception e) {
			}
			try {
				valueTv3.setBackgroundDrawable(getBackgroundSelector(mConfig.layoutNorBg,mConfig.layoutPreBg));
			} catch (Exception e) {
			}
		}
		valueTv1.setTextColor(mConfig.valueColor.getColor());
		valueTv2.setTextColor(mConfig.valueColor.getColor());
		valueTv3.setTextColor(mConfig.valueColor.getColor());
		// valueSize must be a decimal integer string; Integer.parseInt throws
		// NumberFormatException otherwise.
		valueTv1.setTextSize(Integer.parseInt(mConfig.valueSize));
		valueTv2.setTextSize(Integer.parseInt(mConfig.valueSize));
		valueTv3.setTextSize(Integer.parseInt(mConfig.valueSize));
		setAppendTextTextColor();
	}
	
	/**
	 * Children are added after the label in this order: number, separator, number, separator,
	 * number. Style "1" also adds a third separator after the last number, so it can take a
	 * trailing unit.
	 */
	private void setValueContent(){
		valueTv1 = new TextView(mContext);
		valueAppend1 = new TextView(mContext);
		valueTv1.setSingleLine();
		valueTv2 = new TextView(mContext);
		valueTv2.setSingleLine();
		valueAppend2 = new TextView(mContext);
		valueTv3 = new TextView(mContext);
		valueTv3.setSingleLine();
		addView(valueTv1);
		addView(valueAppend1);
		addView(valueTv2);
		addView(valueAppend2);
		addView(valueTv3);
		if(mConfig.style.equals("1")){			
			valueAppend3 = new TextView(mContext);
			addView(valueAppend3);
		}
	}
	
	/**
	 * The icon is drawn on the left of the text. The icon, its size and its spacing apply only
	 * when an icon name is set and the drawable can be resolved.
	 */
	private void setTextContent(){
		textTv = new TextView(mContext);
		if (!DDStringUtils.isEmpty(mConfig.icon)) {
			// Example: iconHeight "16" gives to320(14). With whScale 1.5 the width is 1.5 times
			// that height; with whScale 0 or less the icon is square.
			int iconHeight = DDScreenUtils.to320(Integer.valueOf(mConfig.iconHeight) - 2);
			int iconWith = mConfig.whScale > 0 ? (int) (iconHeight * mConfig.whScale) : iconHeight;
			Drawable drawable = DDApplication.getDrawable(mConfig.icon,DDConfig.appConfig.appInfo.guid);
			if (drawable != null) {
				// Values that come out negative are clamped to 0, so setBounds never gets a
				// negative size.
				iconWith = iconWith < 0 ? 0 : iconWith;
				iconHeight = iconHeight < 0 ? 0 : iconHeight;
				drawable.setBounds(0, 0, iconWith, iconHeight);
				textTv.setCompoundDrawables(drawable, null, null, null);
				// The spacing also has 2 taken off before scaling, and it is clamped to 0 as well.
				int iconTextSpace = DDScreenUtils.to320(Integer.valueOf(mConfig.iconTextSpace) - 2);
				iconTextSpace = iconTextSpace < 0 ? 0 : iconTextSpace;
				textTv.setCompoundDrawablePadding(iconTextSpace);
			} 
		}
		textTv.setText(getFieldTextByConfig(mConfig));	
		textTv.setTextColor(mConfig.textColor.getColor());
		textTv.setTextSize(Integer.valueOf(mConfig.textSize));
		addView(textTv);
	}
	
	/**
	 * Pads to at least two digits: 5 gives "05", while 123 stays "123".
	 */
	private static String formatNumberToDecimal(int number) {
		return String.format("%02d", number);
	}
	
	/**
	 * An empty string and the literals "null", "[]" and "{}" all count as having no value.
	 */
	private static boolean isInValid(String str) {
		return TextUtils.isEmpty(str) || str.length() <= 0
				|| TextUtils.equals("null", str)
				|| TextUtils.equals("[]", str)
				|| TextUtils.equals("{}", str);
	}
	
	/**
	 * The countdown starts from the current time and ticks every 1000 ms.
	 */
	public void setValue(String fieldData){
		// A previous timer is kept in the view tag and cancelled first so two timers never
		// write the same views, nor one the views of a value that is gone.
		if(getTag() != null && getTag() instanceof CountDownTimer){
			((CountDownTimer) getTag()).cancel();
		}
		countDownValue = fieldData;
		// A value that is not valid hides the view, using the visibility chosen through
		// setEmptyGoneOrInvisiable.
		if (isInValid(fieldData)) {
			setVisibility(GONE_INVISIABLE);
		} else {
			onCountDownAction(fieldData, System.currentTimeMillis(), 1000);
		}
	}

	/**
	 * The countdown stops while the view is off the window and, when it shows, goes on from the
	 * time left once the view is back.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The restart runs only if a timer was started before and the view is visible. setValue
		// cancels the old timer before it starts a new one.
		if (getTag() instanceof CountDownTimer && getVisibility() == VISIBLE) {
			setValue(countDownValue);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling stops updates while the view is detached. The timer stays in the tag, so
		// onAttachedToWindow can tell that a countdown was running.
		if (getTag() instanceof CountDownTimer) {
			((CountDownTimer) getTag()).cancel();
		}
	}
	
	/**
	 * Style "1" uses the unit suffixes for hour, minute and second; other styles use " : ".
	 * valueAppend3 exists only in style "1", hence the null checks.
	 */
	private void setAppendTextHourseMinSec(){
		if(mConfig.style.equals("1")){
			valueAppend1.setText("\u65f6");
			valueAppend2.setText("\u5206");
			if(valueAppend3 != null){				
				valueAppend3.setText("\u79d2");
			}
		}else{
			valueAppend1.setText(" : ");
			valueAppend2.setText(" : ");
			if(valueAppend3 != null){				
				valueAppend3.setText(" : ");
			}
		}
	}
	
	/**
	 * The units for day, hour and minute; in style "1" these are used while at least one full day
	 * remains.
	 */
	private void setAppendTextDayHourseMin() {
		if(mConfig.style.equals("1")){
			valueAppend1.setText("\u5929");
			valueAppend2.setText("\u65f6");
			if(valueAppend3 != null){				
				valueAppend3.setText("\u5206");
			}
		}else{
			valueAppend1.setText(" : ");
			valueAppend2.setText(" : ");
			if(valueAppend3 != null){		
				valueAppend3.setText(" : ");
			}
		}	
	}
	
	/**
	 * In style "3" the separators take the opaque form of the box background color; in other
	 * styles they take the opaque value color.
	 */
	private void setAppendTextTextColor(){
		if(mConfig.style.equals("3")){
			valueAppend1.setTextColor(mConfig.layoutNorBg.getNoAlphaColor());
			valueAppend2.setTextColor(mConfig.layoutNorBg.getNoAlphaColor());
			if(valueAppend3 != null){				
				valueAppend3.setTextColor(mConfig.layoutNorBg.getNoAlphaColor());
			}
		}else{
			valueAppend1.setTextColor(mConfig.valueColor.getNoAlphaColor());
			valueAppend2.setTextColor(mConfig.valueColor.getNoAlphaColor());
			if(valueAppend3 != null){				
				valueAppend3.setTextColor(mConfig.valueColor.getNoAlphaColor());
			}
		}
	}

	/**
	 * deadline is an ISO 8601 time; startTime is now in milliseconds and countInterval the tick interval.
	 */
	private void onCountDownAction(String deadline, long startTime, long countInterval) {
		final long endTime = DDUtil.coverIso8601ToLong(deadline);
		setVisibility(VISIBLE);
		// A deadline already past shows 00 00 00 and starts no timer, so the tag still holds
		// whatever timer was there before.
		if (startTime > endTime) {
			valueTv1.setText("00");
			valueTv2.setText("00");
			valueTv3.setText("00");
			setAppendTextHourseMinSec();
		} else {
			CountDownTimer countDownTimer = new CountDownTimer(endTime - startTime, countInterval) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Example: 90,061,000 ms left gives dayCount 1 and houreCount 1, so
					// allHoureCount is 25, with minCount 1 and secCount 1.
					int dayCount = (int) (millisUntilFinished / (24 * 60 * 60 * 1000));
					millisUntilFinished %= (24 * 60 * 60 * 1000);
					int houreCount = (int) (millisUntilFinished / (60 * 60 * 1000));
					int allHoureCount = houreCount + dayCount * 24;
					millisUntilFinished %= (60 * 60 * 1000);
					int minCount = (int) (millisUntilFinished / (60 * 1000));
					int secCount = (int) ((millisUntilFinished % (60 * 1000)) / 1000);
					// With that example, style "1" shows 01, 01, 01 as day, hour and minute. The
					// other styles show 25 : 01 : 01, with days folded into the hours.
					if(mConfig.style.equals("1")){
						if(dayCount > 0){
							setAppendTextDayHourseMin();
							valueTv1.setText(formatNumberToDecimal(dayCount));
							valueTv2.setText(formatNumberToDecimal(houreCount));
							valueTv3.setText(formatNumberToDecimal(minCount));
						}else{
							setAppendTextHourseMinSec();
							valueTv1.setText(formatNumberToDecimal(houreCount));
							valueTv2.setText(formatNumberToDecimal(minCount));
							valueTv3.setText(formatNumberToDecimal(secCount));
						}
					}else{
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
			// The timer is kept in the tag, so setValue and onDetachedFromWindow can cancel it
			// later.
			countDownTimer.start();
			setTag(countDownTimer);
		}
	}

	/**
	 * Must be called once, before setValue. The text is added before the value views, so the label
	 * comes first in the row, and styling runs last because it needs the value views.
	 */
	public DDCountDownTimerView getExtendFieldView(int position){
		setTextContent();
		setValueContent();
		setValueStyle();
			
		RelativeLayout.LayoutParams normalLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		normalLp.leftMargin = DDScreenUtils.to320(Integer.valueOf(mConfig.marginLeft));
		normalLp.rightMargin = DDScreenUtils.to320(Integer.valueOf(mConfig.marginRight));
		// With alignWithParent, a rule whose anchor view is missing or GONE aligns to the parent
		// instead.
		normalLp.alignWithParent = true;
		
		// position: 0 left, 1 center, 2 right
		if(position == 0){
			// The IDs come from static counters in DDExtendViewId, shared by every view built this
			// way. The first left view, with ID 400, aligns to the parent's left. The next one
			// gets ID 401 and is placed to the right of 400.
			setId(DDExtendViewId.LEFT_ID);
			if (DDExtendViewId.LEFT_ID == 400) {
				normalLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				normalLp.addRule(RelativeLayout.RIGHT_OF, DDExtendViewId.LEFT_ID - 1);
			}
			DDExtendViewId.LEFT_ID++;
		}else if(position == 2){
			// Right views chain the same way from 500, each placed to the left of the one before
			// it.
			setId(DDExtendViewId.Right_ID);
			if (DDExtendViewId.Right_ID == 500) {
				normalLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				normalLp.addRule(RelativeLayout.LEFT_OF, DDExtendViewId.Right_ID - 1);
			}
			DDExtendViewId.Right_ID++;
		}else if(position == 1){
			// Center views start at 600 aligned to the parent's left and then chain to the right.
			// Any other position gets no ID and no horizontal rule.
			setId(DDExtendViewId.CENTER_ID);
			if (DDExtendViewId.CENTER_ID == 600) {
				normalLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				normalLp.addRule(RelativeLayout.RIGHT_OF, DDExtendViewId.CENTER_ID - 1);
			} 
			DDExtendViewId.CENTER_ID++;
		}
		normalLp.addRule(RelativeLayout.CENTER_VERTICAL);
		setGravity(Gravity.BOTTOM);
		setLayoutParams(normalLp);
		// The view starts hidden and becomes visible only when setValue gets a valid value.
		setVisibility(GONE_INVISIABLE);
		return this;
	}

	/**
	 * Affects only later calls to setValue. For example, INVISIBLE keeps the row's space while it
	 * is empty.
	 */
	public void setEmptyGoneOrInvisiable(int visibility) {
		GONE_INVISIABLE = visibility;
	}

	public int getEmptyGoneOrInvisiable() {
		return GONE_INVISIABLE;
	}
	
	private static String getFieldTextByConfig(DDExtendFeild fieldConfig) {
		StringBuilder sb = new StringBuilder();
		sb.append(TextUtils.isEmpty(fieldConfig.text) ? "" : fieldConfig.text);
		// Examples: text "A" with indexContent "" gives "A ". Text "" with indexContent "B" gives
		// "B". "A" and "B" give "AB", and both empty gives "".
		sb.append(!TextUtils.isEmpty(fieldConfig.text)&& TextUtils.isEmpty(fieldConfig.indexContent) ? " " :(TextUtils.isEmpty(fieldConfig.indexContent) ? ""
						: fieldConfig.indexContent));
		return sb.toString();
	}
	
	/**
	 * Pressed and selected states both use the pressed drawable. StateListDrawable uses the first
	 * entry that matches, so the empty state set, which matches every state, must be added last.
	 * Any exception while building returns null.
	 */
	public StateListDrawable getBackgroundSelector(DDColor norBg, DDColor preBg) {
		StateListDrawable drawable = null;
		try{
		    drawable = new StateListDrawable();
		    Drawable dnormal = parseToDrawable(norBg);
		    Drawable dpress = parseToDrawable(preBg);
		    // 按下
		    drawable.addState(new int[] { android.R.attr.state_pressed }, dpress);
		    // 选中
		    drawable.addState(new int[] { android.R.attr.state_selected }, dpress);
			// 默认背景
		    drawable.addState(new int[] {}, dnormal);
		} catch (Exception e) {
			drawable = null;
		}
	    return drawable;
	}

	/**
	 * Only a corner radius above 0 is scaled and applied. The stroke width is used as given,
	 * without scaling.
	 */
	private Drawable parseToDrawable(DDColor bg) {
		GradientDrawable gd = new GradientDrawable();
		if(mConfig.cornerRadius > 0){
			gd.setCornerRadius(DDScreenUtils.to320(mConfig.cornerRadius));
		}
		// 边框的宽度和颜色
		gd.setStroke(mConfig.strokeWidth, mConfig.strokeColor.getColor());
		// 中间的背景颜色
		if (bg == null || TextUtils.isEmpty(bg.aColor)) {
			gd.setColor(Color.TRANSPARENT);
		} else {
			// Color.parseColor throws IllegalArgumentException on a string it cannot read;
			// getBackgroundSelector catches this.
			gd.setColor(Color.parseColor(bg.aColor));
		}
		return gd;
	}
	
	
}
