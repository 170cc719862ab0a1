/*
 * Shows the list's load-more footer, switching between a hint and a progress bar with loading
 * text, and moves its content up by a bottom margin.
 */
package com.alsavo.ui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.ui.R;

/**
 * The load-more footer: a hint to tap or scroll for more, and a progress bar while loading.
 */
public class XFooter extends LinearLayout {
	private View xlistview_footer_content;
	private View xlistview_footer_progressbar;
	private TextView xlistview_footer_hint_textview;

	public XFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.x_footer, this);
		xlistview_footer_content = findViewById(R.id.xlistview_footer_content);
		xlistview_footer_progressbar = findViewById(R.id.xlistview_footer_progressbar);
		xlistview_footer_hint_textview = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	// 状态: 0 普通, 2 加载中
	public void setState(int state) {
		// Only state 2 shows the progress bar; any other value gives the normal hint.
		if (state == 2) {
			xlistview_footer_progressbar.setVisibility(View.VISIBLE);
			xlistview_footer_hint_textview.setText(R.string.xlistview_header_hint_loading);
		} else {
			xlistview_footer_progressbar.setVisibility(View.GONE);
			xlistview_footer_hint_textview.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// A negative height is ignored and the last margin stays.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) xlistview_footer_content.getLayoutParams();
		lp.bottomMargin = height;
		xlistview_footer_content.setLayoutParams(lp);
	}
}
