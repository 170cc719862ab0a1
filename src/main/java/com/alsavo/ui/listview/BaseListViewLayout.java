/*
 * Shows a pull-to-refresh list under a cover layer for the loading, empty and failure states. The
 * first load, the list's refresh and load-more requests and taps on the empty or failure cover all
 * go through loadLater, which posts a delayed call to listLoadCall with this layout as T. The
 * caller ends each load with showData or showFailure, which swap list and cover and stop the
 * list's indicators.
 */
package com.alsavo.ui.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.ui.R;
import com.alsavo.ui.widget.DDCoverLayer;

import java.util.HashMap;

/**
 * Hosts a list L (XListView or MultiColumnListView) together with a cover layer for the loading,
 * empty and failure states, and routes refresh and load-more requests to listLoadCall with the
 * layout T (the siblings of ScaleListViewLayout).
 */
abstract class BaseListViewLayout<T, L extends View & IXListView> extends LinearLayout implements IXListViewListener {

	private L list_view;
	private DDCoverLayer coverlayer_layout;
	private DataLoadListener<T> listLoadCall;
	private Handler mHandler = new Handler();
	/**
	 * Set by firstLoad so the first load is asked for only once; onRefresh and onLoadMore do not
	 * check it.
	 */
	private boolean isLoad = false;
	private long delay = 300;

	@SuppressWarnings("unchecked")
	BaseListViewLayout(Context context, AttributeSet attrs, int layoutId) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(layoutId, this);
		// Unchecked: the inflated layout must hold a view with id list_view of type L.
		list_view = (L) findViewById(R.id.list_view);
		coverlayer_layout = (DDCoverLayer) findViewById(R.id.coverlayer_layout);
		list_view.setXListViewListener(this);
		// The list stays hidden until showData finds rows.
		list_view.setVisibility(View.GONE);
		OnClickListener reloadListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				coverlayer_layout.showLoading();
				list_view.setVisibility(View.GONE);
				// A reload from the cover is always a refresh, after 1000 ms rather than delay.
				loadLater(true, 1000);
			}
		};
		coverlayer_layout.setEmptyClickListener(reloadListener);
		coverlayer_layout.setFailureClickLisntener(reloadListener);
	}

	/** Calls listLoadCall after delayMillis. */
	private void loadLater(final boolean isRefresh, long delayMillis) {
		mHandler.postDelayed(new Runnable() {
			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				// Unchecked: each subclass names itself as T, as ListViewLayout does.
				listLoadCall.onLoadData((T) BaseListViewLayout.this, isRefresh);
			}
		}, delayMillis);
	}

	/**
	 * 设置进度条颜色
	 */
	public void setProgressBarColor(int color) {
		coverlayer_layout.setProgressBarColor(color);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("color", color);
		list_view.setProgressParams(params);
	}

	public L getListView() {
		return list_view;
	}

	public void setListLoadCall(DataLoadListener<T> listLoadCall) {
		this.listLoadCall = listLoadCall;
	}

	public void firstLoad() {
		if (listLoadCall != null && !isLoad) {
			isLoad = true;
			loadLater(true, delay);
		}
	}

	@Override
	public void onRefresh() {
		if (listLoadCall != null) {
			loadLater(true, delay);
		}
	}

	@Override
	public void onLoadMore() {
		if (listLoadCall != null) {
			loadLater(false, delay);
		}
	}

	public void updateRefreshTime(String time) {
		list_view.setRefreshTime(time);
	}

	private void showEmpty() {
		list_view.setVisibility(View.GONE);
		coverlayer_layout.showEmpty();
	}

	private Handler stopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				list_view.stopRefresh();
			}
			list_view.stopLoadMore();
		};
	};

	public void showFailure() {
		// After 300 ms, what 0 stops both refresh and load-more; the failure cover appears only
		// with no rows, so rows already shown stay visible.
		stopHandler.sendEmptyMessageDelayed(0, 300);
		if (list_view.getMyAdapter().getCount() == 0) {
			coverlayer_layout.showFailure();
		}
	}

	/**
	 * 刷新界面
	 */
	public void showData(boolean isNetWorkData) {
		if (list_view.getMyAdapter().isEmpty()) {
			showEmpty();
		} else {
			list_view.setVisibility(View.VISIBLE);
			coverlayer_layout.hideAll();
		}
		// Only network data ends the refresh; load-more is stopped in either case.
		if (isNetWorkData) {
			list_view.stopRefresh();
		}
		list_view.stopLoadMore();
	}
}
