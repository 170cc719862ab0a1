package com.alsavo.ui.listview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.ui.R;

import java.util.HashMap;

/**
 * A pull-to-refresh header whose visible height follows the pull.
 */
public abstract class BaseXHeader extends LinearLayout {

	// 状态: 0 普通, 1 准备刷新, 2 刷新中, 3 完成
	protected int mState = 0;
	/** pull past the default height that arms a refresh */
	protected int refreshHeight;
	/** visible height at rest */
	protected int defaultHeight = 0;
	/** visible height held while refreshing */
	private int refreshingHeight;

	public BaseXHeader(Context context) {
		super(context);
		// 60 dp in pixels; at density 2 this is 120 px.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// While refreshing, the header is held at the same height that armed the refresh.
		refreshingHeight = refreshHeight;
		initView(context);
	}

	protected abstract void initView(Context context);

	public abstract void setState(int state);

	public abstract void setRefreshEnable(boolean isEnable);

	public abstract void setVisiableHeight(int height);

	public abstract int getVisiableHeight();

	/** A header without a time label shows none. */
	public void setRefreshTime(String refreshTime) {
	}

	public int getRefreshHeight() {
		return refreshHeight;
	}

	public int getDefaultHeight() {
		return defaultHeight;
	}

	public int getRefreshingHeight() {
		return refreshingHeight;
	}

	/**
	 * "color": the colour of the refresh frames.
	 */
	public void setProgressParams(HashMap<String, Object> params) {
		ImageView frame = (ImageView) findViewById(R.id.headframeview);
		// Headers without a headframeview ignore the colour. The value must be an Integer, or the
		// cast throws ClassCastException.
		if (frame != null && params.get("color") != null) {
			frame.setColorFilter((Integer) params.get("color"), PorterDuff.Mode.SRC_ATOP);
		}
	}
}
