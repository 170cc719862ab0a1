/*
 * Image-only pull-to-refresh header: setState starts the HeaderFrameView animation at state 2 and
 * stops it at state 3, and setVisiableHeight resizes the content and, in states 0 and 1, passes
 * the dragged height to the frame view.
 */
package com.alsavo.ui.listview;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.ui.R;

public class XImageHeader extends BaseXHeader {

	private HeaderFrameView headframeview;
	private View xlistview_header_content;

	public XImageHeader(Context context) {

		super(context);
	}

	@Override
	protected void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.x_image_header, this);
		setGravity(Gravity.BOTTOM);
		xlistview_header_content = findViewById(R.id.xlistview_header_content);
		headframeview = (HeaderFrameView) findViewById(R.id.headframeview);
	}

	// 状态: 0 普通, 1 准备刷新, 2 刷新中, 3 完成
	@Override
	public void setState(int state) {
		// Equal states return early, so the animation starts once per refresh.
		if (state == mState)
			return;
		// 处理动画
		if (state == 2) {
			headframeview.startFlushLoading();
		} else if (state == 3) {
			headframeview.stopLoading();
		}
		switch (state) {
		case 1:
			if (mState != 1) {
			}
			break;

		default:
			break;
		}
		mState = state;
	}

	@Override
	public void setRefreshEnable(boolean isEnable) {
		// Hidden content still takes its space in the layout.
		if (!isEnable) {
			xlistview_header_content.setVisibility(View.INVISIBLE);
		} else {
			xlistview_header_content.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 缩放法(setScaleX和setScaleY方式)
	 */
	@Override
	public void setVisiableHeight(int height) {
		// Negative heights become 0 before they reach the layout params and setProgress.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) xlistview_header_content.getLayoutParams();
		lp.height = height;
		xlistview_header_content.setLayoutParams(lp);
		if (mState == 0 || mState == 1) {
			// Logs the height of every drag step to the Android log.
			Log.i("XImageHeader", "height-->" + height);
			headframeview.setProgress(height, refreshHeight);
		}
	}

	@Override
	public int getVisiableHeight() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) xlistview_header_content.getLayoutParams();
		return lp.height;
	}
}
