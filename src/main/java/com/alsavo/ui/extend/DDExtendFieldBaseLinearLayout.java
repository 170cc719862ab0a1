/*
 * Abstract LinearLayout base for one extended field view. It holds the field config plus the
 * width, line count, empty visibility, separator view and parent tag given through the
 * DDIFieldView setters. setValue takes this field's raw value and the list of shown field ids from
 * the content map. It passes them, with the configured label, to DDExtendUtils. create() lays the
 * view out from the config and from values already set, so the setters must be called before it.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.commons.control.DDController;
import com.alsavo.ui.utils.DDScreenUtils;

import java.util.Map;

public abstract class DDExtendFieldBaseLinearLayout extends LinearLayout implements DDIFieldView {
    /**
     * 上下文
     */
    public Context mContext;
    public DDExtendFeild mFieldConfig;
    public int mFatherWidth = 0;
    /**
     * Visibility applied when the field has no content. It is GONE by default, so an empty field
     * takes no space.
     */
    public int mEmptyVisibility = View.GONE;
    public int mLineNum;
    /**
     * Tag of the layout that holds this view; getOnFather falls back to ORI_EXTEND_LAYOUT whenever
     * it is empty.
     */
    private String mOnFather = DDExtendUtils.ORI_EXTEND_LAYOUT;
    public View mLineView;

    public DDExtendFieldBaseLinearLayout(Context context, DDExtendFeild config) {
        super(context);
        mContext = context;
        mFieldConfig = config;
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
    public void setValue(Map<String, String> contentValueMap) {
        String extendValue = "";
        // A null map gives an empty value and no shown-field ids. A map without this field's key
        // gives null from get.
        if (contentValueMap == null) {
            extendValue = "";
        } else {
            extendValue = contentValueMap.get(mFieldConfig.key);
        }
        String showFieldKeys = contentValueMap == null ? "" : contentValueMap.get("extendfield_ids");
        String extendText = DDExtendUtils.getFieldTextByConfig(mFieldConfig);
        // The click listener is bound before the value is applied, using the whole content map.
        DDExtendUtils.setViewOnClick(mContext, this, mFieldConfig, contentValueMap);
        DDExtendUtils.setValue(mFieldConfig, showFieldKeys, extendText, extendValue, this);
    }

    @Override
    public void create() {
        // init and appendIcon run first, so the background, padding, layout params and gravity
        // from the config are applied after them.
        init();
        appendIcon();
        // 设置背景
        appendBackground();
        try {
            // Config padding goes through DDScreenUtils.to320. If any conversion throws,
            // setPadding is skipped and the existing padding stays.
            setPadding(DDScreenUtils.to320(mFieldConfig.paddingLeft),
                    DDScreenUtils.to320(mFieldConfig.paddingTop), DDScreenUtils.to320(mFieldConfig.paddingRight),
                    DDScreenUtils.to320(mFieldConfig.paddingBottom));
        } catch (Exception e) {

        }
        // Layout params are built from mFatherWidth, so a width set after create has no effect on
        // them.
        setLayoutParams(DDExtendUtils.getExtendFieldLayoutParams(mFieldConfig, mFatherWidth));
        setGravity(DDExtendUtils.getExtendFieldGravity(mFieldConfig));
    }

    @Override
    public abstract void setOnlyFieldText(String choicesText);

    /**
     * Adds a listener only when the config allows clicks; fieldData is captured as passed in.
     */
    public void setOnClick(final String fieldData) {
        if (DDExtendUtils.isCanClick(mFieldConfig)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = fieldData;
                    // The prefix is chosen by type string: type 11 with data 12345 opens
                    // tel:12345. Any other type passes the data through unchanged as the link.
                    if (mFieldConfig.type.equals("10")) {
                        // 短信
                        link = "sms:" + fieldData;
                    } else if (mFieldConfig.type.equals("11")) {
                        // 电话
                        link = "tel:" + fieldData;
                    } else if (mFieldConfig.type.equals("12")) {
                        // 邮箱
                        link = "mailto:" + fieldData;
                    }
                    DDController.switchWindow(mContext, link);
                }
            });
        }
    }

    @Override
    public DDExtendFeild getExtendField() {
        return mFieldConfig;
    }

    @Override
    public void setLineView(View view) {
        mLineView = view;
    }

    @Override
    public void setExtendLineViewVisiable() {
        // Shows the separator only when one has been set and it is not already visible.
        if (mLineView != null && mLineView.getVisibility() != View.VISIBLE) {
            mLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setExtendFieldViewGone() {
        // Uses mEmptyVisibility rather than a fixed GONE, so hiding follows the caller's choice.
        setVisibility(mEmptyVisibility);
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
        return TextUtils.isEmpty(mOnFather) ? DDExtendUtils.ORI_EXTEND_LAYOUT : mOnFather;
    }
}
