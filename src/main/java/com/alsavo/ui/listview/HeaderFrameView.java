/*
 * Draws the pull-to-refresh header image: setProgress scales the view and picks a numbered
 * drop-down frame as the header is dragged, and startFlushLoading swaps in a frame animation that
 * stopLoading halts.
 */
package com.alsavo.ui.listview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsavo.ui.R;

/**
 * 上下拉刷新-帧序列背景视图
 */
public class HeaderFrameView extends ImageView {
	private AnimationDrawable loadingAnimation;
	/**
	 * Frames are looked up by name in the app's own package.
	 */
	private Resources resources = getResources();
	private String packageName;

	public HeaderFrameView(Context context) {
		super(context);
		packageName = context.getPackageName();
	}

	public HeaderFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		packageName = context.getPackageName();
	}

	public void startFlushLoading() {
		setImageResource(R.anim.listview_flush_frame2);
		loadingAnimation = (AnimationDrawable) getDrawable();
		loadingAnimation.start();
	}

	public void stopLoading() {
		// Safe to call before startFlushLoading; it does nothing while loadingAnimation is null.
		if (loadingAnimation != null && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
	}

	/**
	 * 设置滑动距离的比例值
	 * 
	 * @param height
	 * @param refreshHeight
	 */
	public void setProgress(int height, int refreshHeight) {
		// 缩放
		float fraction = (height * 1.0f / refreshHeight);
		setScaleX(fraction > 1 ? 1 : fraction);
		setScaleY(fraction > 1 ? 1 : fraction);
		// With refreshHeight 100 and height 150, fraction is 1.5, the scale is held at 1 and
		// postion 60 is cut to 40, naming dropdown_40; below the refresh height the index climbs
		// in steps of 1/40.
		double perdelta = 1.0d / 40.0d;
		int postion = (int) (fraction / perdelta);
		if (postion > 40)
			postion = 40;
		String picName = "dropdown_" + postion;
		int picId = resources.getIdentifier(picName, "drawable", packageName);
		setImageResource(picId);
	}
}
