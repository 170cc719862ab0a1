/*
 * Contract for the extend field views built by DDExtendUtils: they are configured through setters,
 * then create() is called, after which the visibility and content calls control both the field and
 * its row.
 */
package com.alsavo.ui.extend;

import android.view.View;

import com.alsavo.commons.config.DDExtendFeild;

import java.util.Map;

public interface DDIFieldView {
	void init();

	void create();

	void setExtendFieldViewGone();

	void setExtendFieldViewVisiable();

	void setExtendLineViewVisiable();

	void setFieldContent(String extendText, String extendValue);

	void setLineNum(int lineNum);

	void setFatherWidth(int width);

	void setEmptyVisibility(int visiable);

	void appendBackground();

	void setOnlyFieldText(String text);

	void setLineView(View lineView);

	String getOnFather();

	void setOnFather(String onFather);

	void setValue(Map<String, String> contentValueMap);

	DDExtendFeild getExtendField();

	void appendIcon();
}
