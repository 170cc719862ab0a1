/*
 * Shows a list item as a title of up to two lines with no picture, styled from the list config's
 * title settings; initViewStyle builds the views from the constructor and setData sets the title
 * on each bind.
 */
package com.alsavo.search_item;

import android.content.Context;

import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.search.R;
import com.alsavo.ui.container.DDComponentBase;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.widget.DDTextView;

/**
 * Item文字
 */
public class ItemView7_2 extends DDComponentBase {

	@InjectByName
	private DDTextView tv_title;

	public ItemView7_2(Context context, DDModule moduleInfo, DDListConfig listConfig) {
		super(context, moduleInfo, listConfig);
		initViewStyle();
	}

	@Override
	protected void initViewStyle() {
		// tv_title has no assignment in this class; it is filled through @InjectByName, so it can
		// only be used after Injection.init2 has run here.
		if (holder == null) {
			holder = DDUIApplication.getView(R.layout.item_7_2);
			Injection.init2(this, holder);
		}
		initView();
		tv_title.init(mListConfig.title);
		tv_title.setSingleLine(false);
		tv_title.setMaxLines(2);
		initCornerViews(0, 0, getWidth() - DDScreenUtils.to320(mListConfig.marginLeft) - DDScreenUtils.to320(mListConfig.marginRight),
				0);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		tv_title.setValue(getTitle());
	}

}
