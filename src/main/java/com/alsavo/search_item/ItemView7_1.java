/*
 * Shows a list item as a title of up to two lines with no picture, padding the row from the list
 * config with extra room above and below. The constructor builds the views through initViewStyle,
 * and setData sets the title each time an item is bound.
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

public class ItemView7_1 extends DDComponentBase {

	@InjectByName
	private DDTextView tv_title;

	public ItemView7_1(Context context, DDModule moduleInfo, DDListConfig listConfig) {
		super(context, moduleInfo, listConfig);
		initViewStyle();
	}

	@Override
	protected void initViewStyle() {
		// The layout is inflated and injected only while holder is still null, so calling
		// initViewStyle again keeps the same views and only reapplies the style.
		if (holder == null) {
			holder = DDUIApplication.getView(R.layout.item_7_1);
			Injection.init2(this, holder);
		}
		initView();
		tv_title.init(mListConfig.title);
		tv_title.setSingleLine(false);
		// setMaxLines comes after setSingleLine(false), so the two-line cap is the last line
		// setting applied to the title.
		tv_title.setMaxLines(2);
		// 上下内边距各额外加10
		item_root.setPadding(DDScreenUtils.to320(mListConfig.itemPaddingLeft), DDScreenUtils.to320(mListConfig.itemPaddingTop) + 10,
				DDScreenUtils.to320(mListConfig.itemPaddingRight), DDScreenUtils.to320(mListConfig.itemPaddingBottom) + 10);
		// initCornerViews only applies the indexPic mask; it ignores the size arguments.
		initCornerViews(0, 0, getWidth() - DDScreenUtils.to320(mListConfig.marginLeft) - DDScreenUtils.to320(mListConfig.marginRight),
				0);
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		tv_title.setValue(getTitle());
	}

}
