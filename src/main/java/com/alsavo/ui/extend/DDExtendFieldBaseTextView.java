/*
 * Abstract TextView base that turns an extended field's label and raw value into one styled text.
 * setValue takes the raw value and the shown-field ids from the content map and passes them, with
 * this view, to DDExtendUtils.setValue. setFieldContent formats the raw value according to the
 * field type. It then gives the label and value to appendValueSpannable, which applies separate
 * size and color spans to each. create() sets line limits, ellipsizing, icon, background, padding
 * and layout from the config and from values set earlier through the setters.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.commons.v2.bean.DDDatearea;
import com.alsavo.log.MLog;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.utils.DDJsonUtils;
import com.alsavo.utils.DDUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class DDExtendFieldBaseTextView extends TextView implements DDIFieldView {
    /**
     * 上下文
     */
    public Context mContext;
    public DDExtendFeild mFieldConfig;
    public int mFatherWidth;
    /**
     * Visibility used when the field has no content. create also uses it to decide whether
     * mLineNum is a maximum or a fixed height.
     */
    public int mEmptyVisibility = View.GONE;
    public int mLineNum;
    private String mOnFather = DDExtendUtils.ORI_EXTEND_LAYOUT;
    public View mLineView;

    public DDExtendFieldBaseTextView(Context context, DDExtendFeild fieldConfig) {
        super(context);
        mContext = context;
        mFieldConfig = fieldConfig;
    }

    @Override
    public void setValue(Map<String, String> contentValueMap) {
        String extendValue = "";
        if (contentValueMap == null) {
            extendValue = "";
        } else {
            extendValue = contentValueMap.get(mFieldConfig.key);
        }
        // With a null map no field ids are passed on; otherwise the extendfield_ids entry is
        // passed as it is.
        String showFieldKeys = contentValueMap == null ? "" : contentValueMap.get("extendfield_ids");
        DDExtendUtils.setViewOnClick(mContext, this, mFieldConfig, contentValueMap);
        String extendText = DDExtendUtils.getFieldTextByConfig(mFieldConfig);
        DDExtendUtils.setValue(mFieldConfig, showFieldKeys, extendText, extendValue, this);
    }

    @Override
    public void appendIcon() {
        DDExtendUtils.appendExtendFieldIcon(this, mFieldConfig);
    }

    @Override
    public void init() {
    }

    public void appendBackground() {
        setBackgroundDrawable(DDExtendUtils.getBackgroundSelector(mContext, mFieldConfig));
    }

    @Override
    public void setEmptyVisibility(int visiable) {
        this.mEmptyVisibility = visiable;
    }

    @Override
    public void setFatherWidth(int fatherWidth) {
        this.mFatherWidth = fatherWidth;
    }

    @Override
    public void setLineNum(int lineNum) {
        mLineNum = lineNum;
    }

    @Override
    public void create() {
        init();
        // A view that collapses when empty only caps its lines at mLineNum. Otherwise it always
        // takes exactly mLineNum lines, so a field that stays laid out while empty keeps a steady
        // height.
        if (mEmptyVisibility == View.GONE) {
            setMaxLines(mLineNum);
        } else {
            setLines(mLineNum);
        }
        setEllipsize(TextUtils.TruncateAt.END);
        // One line or fewer becomes single-line scrolling text cut by the end ellipsis. More lines
        // get the configured line spacing instead.
        if (mLineNum <= 1) {
            setHorizontallyScrolling(true);
        } else {
            DDExtendUtils.setLineSpace(this, mFieldConfig);
        }
        appendIcon();
        // 设置背景
        appendBackground();
        // If any padding conversion throws, setPadding is skipped and the current padding stays.
        try {
            setPadding(DDScreenUtils.to320(mFieldConfig.paddingLeft),
                    DDScreenUtils.to320(mFieldConfig.paddingTop), DDScreenUtils.to320(mFieldConfig.paddingRight),
                    DDScreenUtils.to320(mFieldConfig.paddingBottom));
        } catch (Exception e) {

        }
        // Layout params read mFatherWidth, so setFatherWidth must come before create.
        setLayoutParams(DDExtendUtils.getExtendFieldLayoutParams(mFieldConfig, mFatherWidth));
        setGravity(DDExtendUtils.getExtendFieldGravity(mFieldConfig));
    }

    /**
     * Builds label plus value as one SpannableString. The label covers the range up to its length
     * and gets textSize and textColor; the value covers the rest and gets valueSize and
     * valueColor. For label Tel: and value 123, the label spans 0 to 4 and the value spans 4 to 7.
     * Sizes are in dip because of the true flag.
     */
    public void appendValueSpannable(String extendText, String extendValue) {
        String showText = extendText + extendValue;
        SpannableString msp = new SpannableString(showText);
        if (!TextUtils.isEmpty(extendText)) {
            // Each span is set in its own try. A non-numeric size or a failing color only drops
            // that one span and logs it, and the text is still set.
            try {
                msp.setSpan(new AbsoluteSizeSpan(Integer.parseInt(mFieldConfig.textSize), true), 0, extendText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                MLog.logE("exendfeild setValues-extendText-AbsoluteSizeSpan error");
            }
            try {
                msp.setSpan(new ForegroundColorSpan(mFieldConfig.textColor.getColor()), 0, extendText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                MLog.logE("exendfeild setValues-extendText-ForegroundColorSpan error");
            }
        }

        // An empty value gets no spans; the value span starts at 0 when there is no label.
        if (!TextUtils.isEmpty(extendValue)) {
            try {
                msp.setSpan(new AbsoluteSizeSpan(Integer.parseInt(mFieldConfig.valueSize), true),
                        TextUtils.isEmpty(extendText) ? 0 : extendText.length(), showText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                MLog.logE("exendfeild setValues-extendValue-AbsoluteSizeSpan error");
            }

            try {
                msp.setSpan(
                        new ForegroundColorSpan(mFieldConfig.valueColor.getColor()),
                        !TextUtils.isEmpty(extendText) ? extendText.length() : 0,
                        showText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                MLog.logE("exendfeild setValues-extendValue-ForegroundColorSpan error");
            }
        }
        setText(msp);
    }

    @Override
    public void setFieldContent(String extendText,
            String extendValue) {
        // Defaults to 1, which matches no case below, so an unparsable type shows the value
        // unchanged.
        int type = 1;
        try {
            // 3日期/时间5多项选择6日期段7带单位数值
            type = Integer.parseInt(mFieldConfig.type);
        } catch (NumberFormatException e) {
        }

        switch (type) {
        case 3:
            // Converts the ISO 8601 value with the configured date format, or MM-dd when none is
            // set.
            extendValue = DDUtil.converIso8601Time(
                    TextUtils.isEmpty(mFieldConfig.dateFormat) ? "MM-dd" : mFieldConfig.dateFormat, extendValue);
            break;
        case 5:
            try {
                StringBuilder sb = new StringBuilder();
                // Joins array items with commas: ["a","b"] gives a,b. An empty array gives an
                // empty string, and so does a value that is not a JSON array.
                JSONArray jsonarray = new JSONArray(extendValue);
                if (jsonarray != null && jsonarray.length() > 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        sb.append(jsonarray.get(i));
                        sb.append(",");
                    }
                    // Removes the comma added after the last item.
                    sb.deleteCharAt(sb.length() - 1);
                }
                extendValue = sb.toString();
            } catch (JSONException e) {
                extendValue = "";
            }
            break;
        case 6:
            // Expects an object with start and end. The range is shown as start ~ end only when it
            // parsed and both ends convert to valid dates; otherwise the value is blanked.
            DDDatearea datearea = DDJsonUtils.parseBean(extendValue, DDDatearea.class);
            String start = DDUtil.converIso8601Time(
                    TextUtils.isEmpty(mFieldConfig.dateFormat) ? "MM-dd" : mFieldConfig.dateFormat,
                    datearea == null ? "" : datearea.start);
            String end = DDUtil.converIso8601Time(
                    TextUtils.isEmpty(mFieldConfig.dateFormat) ? "MM-dd" : mFieldConfig.dateFormat,
                    datearea == null ? "" : datearea.end);
            if (datearea == null || DDUtil.isInValid(start) || DDUtil.isInValid(end)) {
                extendValue = "";
            } else {
                extendValue = start + " ~ " + end;
            }
            break;
        case 7:
            String text = DDJsonUtils.parseJsonBykey(extendValue, "text");
            String unit = DDJsonUtils.parseJsonBykey(extendValue, "unit");
            // A space is added only when both parts are non-empty: text 5 and unit kg give 5 kg,
            // while an empty unit gives just 5.
            extendValue = text + ((TextUtils.isEmpty(text) || TextUtils.isEmpty(unit)) ? "" : " ") + unit;
            break;
        }
        // Every type, including those not formatted above, ends in the same spanned output.
        appendValueSpannable(extendText, extendValue);
    }

    @Override
    public DDExtendFeild getExtendField() {
        return this.mFieldConfig;
    }

    /**
     * Shows plain text with no value styling. It uses the label size, in sp through setTextSize,
     * and the label color; a non-numeric size keeps the current size.
     */
    @Override
    public void setOnlyFieldText(String choicesText) {
        setText(choicesText);
        try {
            setTextSize(Integer.parseInt(mFieldConfig.textSize));
        } catch (NumberFormatException e) {
        }
        setTextColor(mFieldConfig.textColor.getColor());
    }

    @Override
    public void setLineView(View view) {
        mLineView = view;
    }

    @Override
    public void setExtendFieldViewGone() {
        setVisibility(mEmptyVisibility);
    }

    @Override
    public void setExtendLineViewVisiable() {
        if (mLineView != null && mLineView.getVisibility() != View.VISIBLE) {
            mLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setExtendFieldViewVisiable() {
        if (getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnFather(String onFather) {
        mOnFather = onFather;
    }

    @Override
    public String getOnFather() {
        // Falls back to ORI_EXTEND_LAYOUT when no parent tag has been set.
        return TextUtils.isEmpty(mOnFather) ? DDExtendUtils.ORI_EXTEND_LAYOUT : mOnFather;
    }
}
