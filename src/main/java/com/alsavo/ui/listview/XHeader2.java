/*
 * Pull-to-refresh header with a tip line, a refresh time and a HeaderFrameView: setState switches
 * the tip text and starts or stops the frame animation, and setVisiableHeight resizes the content
 * area and, before refreshing begins, sends the dragged height to the frame view for scaling.
 */
package com.alsavo.ui.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.ui.R;

public class XHeader2 extends BaseXHeader {
	private TextView tv_tip;
	private TextView tv_time;
	private HeaderFrameView headframeview;
	private View xlistview_header_content;

	public XHeader2(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.x_header2, this);
		setGravity(Gravity.BOTTOM);
		xlistview_header_content = findViewById(R.id.xlistview_header_content);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_time = (TextView) findViewById(R.id.tv_time);
		headframeview = (HeaderFrameView) findViewById(R.id.headframeview);
	}

	// 状态: 0 普通, 1 准备刷新, 2 刷新中, 3 完成
	@Override
	public void setState(int state) {
		// A repeated state is ignored, so the loading animation is not restarted on every call.
		if (state == mState)
			return;
		// 处理动画
		if (state == 2) {
			headframeview.startFlushLoading();
		} else if (state == 3) {
			// State 3 only stops the animation; the tip text keeps its last value.
			headframeview.stopLoading();
		}
		// 处理文字状态
		switch (state) {
		case 0:
			tv_tip.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if (mState != 1) {
				tv_tip.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			tv_tip.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			break;
		}
		mState = state;
	}

	@Override
	public void setRefreshEnable(boolean isEnable) {
		if (!isEnable) {
			// INVISIBLE hides the content but keeps its space in the layout.
			xlistview_header_content.setVisibility(View.INVISIBLE);
		} else {
			xlistview_header_content.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setRefreshTime(String refreshTime) {
		tv_time.setText(refreshTime);
	}

	@Override
	public void setVisiableHeight(int height) {
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) xlistview_header_content.getLayoutParams();
		lp.height = height;
		xlistview_header_content.setLayoutParams(lp);
		// Only in states 0 and 1 does dragging change the frame, so the loading animation is left
		// alone while refreshing or done.
		if (mState == 0 || mState == 1)
			headframeview.setProgress(height, refreshHeight);
	}

	@Override
	public int getVisiableHeight() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) xlistview_header_content.getLayoutParams();
		return lp.height;
	}
}
