/*
 * Builds one cell of the "more" menu grid from the global DDConfig menu settings. The constructor
 * picks an item layout by style and injects its views. It then sizes the cell to a fixed width and
 * width-to-height ratio, aligns its content, and wires a click that passes the module to the host
 * DDMainActivity1 unless the app is in preview. setData later fills in the name, colours and icon
 * from a DDModule. The static helpers derive the cell width and row count from the same settings.
 */
package com.alsavo.ui.main;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.utils.DDUtil;

public class MoreItemView extends ViewHolder {

	public final int SINGLE_COLUMN = 1;
	public final int GRAVITY_LEFT = 0;
	public final int GRAVITY_CENTER = 1;
	public final int GRAVITY_RIGHT = 2;

	@InjectByName
	private LinearLayout root_view;
	@InjectByName
	private ImageView iv_icon;
	@InjectByName
	private TextView tv_name;
	@InjectByName
	private View divider;

	private DDModule module;
	private Context context;

	public MoreItemView(Context context, DDModule module) {
		super();
		this.context = context;
		this.module = module;
		// Any style outside 0 to 5 keeps this first layout.
		int resid = R.layout.m1_more_item_1;
		switch (DDConfig.menu.more.style) {
		case 0:
			resid = R.layout.m1_more_item_1;
			break;
		case 1:
			resid = R.layout.m1_more_item_2;
			break;
		case 2:
			resid = R.layout.m1_more_item_3;
			break;
		case 3:
			resid = R.layout.m1_more_item_4;
			break;
		case 4:
			resid = R.layout.m1_more_item_5;
			break;
		case 5:
			resid = R.layout.m1_more_item_6;
			break;
		}
		holder = DDUIApplication.getView(resid);
		// The injected fields are used right below, so this must run before any of them is
		// touched.
		Injection.init(this, holder);

		// 固定宽度,固定宽高比
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) root_view.getLayoutParams();
		lp.width = getItemWidth();
		// Height follows width by the configured ratio, e.g. a width of 300 with a scale of 0.5
		// gives a height of 150.
		lp.height = (int) (lp.width * DDConfig.menu.more.layoutWHScale);
		root_view.setLayoutParams(lp);

		// Left, right or centre alignment and side padding apply only to a single column; cells in
		// several columns are always centred.
		if (DDConfig.menu.more.eachLineCount == SINGLE_COLUMN) {
			if (DDConfig.menu.more.itemGravity == GRAVITY_CENTER) {
				root_view.setGravity(Gravity.CENTER);
			} else if (DDConfig.menu.more.itemGravity == GRAVITY_RIGHT) {
				root_view.setGravity(Gravity.RIGHT | Gravity.CENTER);
				root_view.setPadding(0, 0,
						DDScreenUtils.to320(DDConfig.menu.more.padding), 0);
			} else {
				root_view.setGravity(Gravity.LEFT | Gravity.CENTER);
				root_view.setPadding(
						DDScreenUtils.to320(DDConfig.menu.more.padding), 0, 0,
						0);
			}
		} else {
			root_view.setGravity(Gravity.CENTER);
		}
		tv_name.setTextSize(DDUtil.parseInt(DDConfig.menu.textSize));
		// icon height is capped at the configured height
		int iconHeight = lp.height >= DDScreenUtils
				.to320(DDConfig.menu.more.height) ? DDScreenUtils
				.to320(DDConfig.menu.more.height) : lp.height;
		// Some item layouts may have no icon view, hence the null checks.
		if (iv_icon != null) {
			iv_icon.setLayoutParams(new LinearLayout.LayoutParams(DDScreenUtils.to320(DDConfig.menu.more.width), iconHeight));
		}

		int iconTextSpace = DDScreenUtils.to320(DDConfig.menu.more.iconTextSpace);
		// The divider becomes a square gap between icon and text only when both are shown.
		if (iv_icon != null && iv_icon.getVisibility() == View.VISIBLE
				&& tv_name.getVisibility() == View.VISIBLE) {
			divider.setLayoutParams(new LinearLayout.LayoutParams(iconTextSpace, iconTextSpace));
		}
		root_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!DDUIApplication.isPreview()) {
					((DDMainActivity1) context).openAction(module);
				}
			}
		});
	}

	@Override
	public void setData(int position, Object data) {
		DDModule bean = (DDModule) data;
		tv_name.setText(bean.name);
		tv_name.setTextColor(bean.getTextColor());
		// Replaces the text size set in the constructor with the value from the "more" settings.
		tv_name.setTextSize(DDConfig.menu.more.textSize);
		root_view.setBackgroundDrawable(bean.getBackgroundColor());
		if (iv_icon != null) {
			iv_icon.setImageDrawable(bean.getIconDrawable(DDUIApplication.getApp()));
		}
	}

	public static int getItemWidth() {
		int eachLineNum = DDConfig.menu.more.eachLineCount;
		int wid = 0;
		if (eachLineNum > 1) {
			int space = 0;
			if (DDConfig.menu.more.divider != null) {
				space = DDScreenUtils.to320(DDConfig.menu.more.divider.height);
			}
			// Splits the screen width, less the margins and the gaps between cells, by the count
			// per line, e.g. (320 - 10 - 10 - 4*2) / 3 = 97 with integer division.
			wid = (DDScreenUtils.WIDTH - DDConfig.menu.more.marginLeft
					- DDConfig.menu.more.marginRight - space
					* (eachLineNum - 1))
					/ eachLineNum;
		} else {
			wid = DDScreenUtils.WIDTH - DDConfig.menu.more.marginLeft
					- DDConfig.menu.more.marginRight;
		}
		return wid;
	}

	/** 求模块有多少行 **/
	public static int getModuleRows() {
		int rows = 1;
		// Counts only the modules after the first four and rounds up, e.g. 10 modules with 4 per
		// line gives 6 / 4 = 1 remainder 2, so 2 rows; a count per line of zero throws.
		int size = DDConfig.moduleList.size() - 4;
		int eachLineNum = DDConfig.menu.more.eachLineCount;
		if (size % eachLineNum == 0) { // 整除
			rows = size / eachLineNum;
		} else {
			rows = size / eachLineNum + 1;
		}
		return rows;
	}
}
