/*
 * Wraps an XScaleListView and a DDCoverLayer so that one of them shows: the list stays hidden
 * until showData finds content, and the cover shows loading, empty, failure or reconnect.
 * Pull-to-refresh, load-more, firstLoad and the cover's retry clicks all end in
 * listLoadCall.onLoadData after a delay, with true for a fresh load and false for the next page;
 * the caller then reports back through showData, showFailure or showEmpty.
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

import java.util.ArrayList;
import java.util.HashMap;

public class ScaleListViewLayout extends LinearLayout implements IXListViewListener {

	private XScaleListView list_view;
	private DDCoverLayer coverlayer_layout;
	private DataLoadListener<ScaleListViewLayout> listLoadCall;
	/**
	 * Created with the constructing thread's looper, so every delayed load callback runs on that
	 * thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set before the first load is posted, so firstLoad starts at most one load per instance.
	 */
	private boolean isLoad = false;
	private boolean isNetWorkData = false;// 是否是网络数据
	/**
	 * Milliseconds before refresh, load-more and first-load callbacks run.
	 */
	private long delay = 300;
	private View headerView;

	public ScaleListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.x_scale_list_layout, this);
		list_view = (XScaleListView) findViewById(R.id.list_view);
		coverlayer_layout = (DDCoverLayer) findViewById(R.id.coverlayer_layout);
		list_view.setXListViewListener(this);
		list_view.setPullRefreshEnable(true);
		list_view.setVisibility(View.GONE);
		// Shared by the empty and failure covers: it shows loading, hides the list and asks for a
		// fresh load after 1000 ms, so a load listener must be set by then.
		OnClickListener reloadListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				coverlayer_layout.showLoading();
				list_view.setVisibility(View.GONE);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						listLoadCall.onLoadData(ScaleListViewLayout.this, true);
					}
				}, 1000);
			}
		};
		coverlayer_layout.setEmptyClickListener(reloadListener);
		coverlayer_layout.setFailureClickLisntener(reloadListener);
	}

	/**
	 * 设置空图片
	 * 
	 * @param imgId
	 */
	public void setEmptyImage(int imgId) {
		coverlayer_layout.setEmptyImg(imgId);
	}

	/**
	 * 设置进度条颜色
	 * 
	 * @param color
	 */
	public void setProgressBarColor(int color) {
		coverlayer_layout.setProgressBarColor(color);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("color", color);
		list_view.setProgressParams(params);// 设置上拉进度条颜色
	}

	public XScaleListView getListView() {
		return list_view;
	}

	public void setListLoadCall(DataLoadListener<ScaleListViewLayout> listLoadCall) {
		this.listLoadCall = listLoadCall;
	}

	public void firstLoad() {
		if (listLoadCall != null && !isLoad) {
			if (!isLoad) {
				isLoad = true;
			}
			mHandler.postDelayed(new Runnable() {
				public void run() {
					listLoadCall.onLoadData(ScaleListViewLayout.this, true);
				}
			}, delay);
		}
	}

	@Override
	public void onRefresh() {
		if (listLoadCall != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					listLoadCall.onLoadData(ScaleListViewLayout.this, true);
				}
			}, delay);
		}
	}

	@Override
	public void onLoadMore() {
		if (listLoadCall != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					listLoadCall.onLoadData(ScaleListViewLayout.this, false);
				}
			}, delay);
		}
	}

	public void updateRefreshTime(String time) {
		list_view.setRefreshTime(time);
	}

	public View getHeaderView() {
		return headerView;
	}

	/**
	 * A stored header counts as content in showData, so the list stays visible even when the
	 * adapter is empty.
	 */
	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		getListView().addHeaderView(headerView);
	}

	public void removeHeaderView() {
		if (headerView != null) {
			getListView().removeHeaderView(headerView);
		}
		headerView = null;
	}

	public void showEmpty() {
		list_view.setVisibility(View.GONE);
		coverlayer_layout.showEmpty();
	}

	/**
	 * Message 0 stops both the refresh and load-more indicators; any other code would stop only
	 * load-more.
	 */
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
		// Indicators stop 300 ms later; rows already loaded stay visible, and the failure cover
		// appears only when the adapter has no items.
		stopHandler.sendEmptyMessageDelayed(0, 300);
		if (list_view.getMyAdapter().getCount() == 0) {
			coverlayer_layout.showFailure();
		}
	}

	public void showReConnect() {
		list_view.setVisibility(View.GONE);
		coverlayer_layout.showReConnect();
	}

	/**
	 * 向adapter里追加数据
	 * 
	 * @param newItems
	 */
	public void showData(ArrayList<?> newItems, boolean isNetWorkData) {
		// The adapter must be a DataAdapter; null or empty lists skip the append but still update
		// the view.
		if (newItems != null && newItems.size() > 0) {
			((DataAdapter) list_view.getMyAdapter()).appendData(newItems);
		}
		showData(isNetWorkData);
	}

	public boolean isNetWorkData() {
		return isNetWorkData;
	}

	public void setNetWorkData(boolean isNetWorkData) {
		this.isNetWorkData = isNetWorkData;
	}

	/**
	 * 刷新界面
	 * 
	 * @param isNetWorkData
	 */
	public void showData(boolean isNetWorkData) {
		this.isNetWorkData = isNetWorkData;
		if (list_view.getMyAdapter().isEmpty() && headerView == null) {
			showEmpty();
		} else {
			list_view.setVisibility(View.VISIBLE);
			coverlayer_layout.hideAll();
		}
		// Only network data ends the pull-refresh, so data from another source leaves the refresh
		// running while load-more always stops.
		if (isNetWorkData) {
			list_view.stopRefresh();
		}
		list_view.stopLoadMore();
	}
}
