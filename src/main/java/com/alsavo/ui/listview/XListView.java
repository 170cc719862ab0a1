package com.alsavo.ui.listview;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;

/**
 * 带下拉刷新和加载更多的 listview: an android ListView with an XHeader2 pull-to-refresh header and an
 * XFooter that loads more when it is tapped or when the list reaches its end (both in
 * XListViewHelper).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, IXListView {

	private ListAdapter adapter;
	private AbsListView.OnScrollListener mScrollListener;
	private XListViewHelper helper;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The helper is built before addHeaderView, which needs its header and footer views.
		helper = new XListViewHelper(context, this, new XHeader2(context));
		// outside listeners are kept in mScrollListener and told of every scroll
		super.setOnScrollListener(this);
		// Added before any setAdapter call; before KitKat, ListView throws if a header is added
		// after setAdapter.
		addHeaderView(helper.mHeaderView);
		addFooterView(helper.mFooterView);
	}

	//刷新布局参数
	public void setProgressParams(HashMap<String, Object> params) {
		helper.mHeaderView.setProgressParams(params);
	}

	/**
	 * Space above the first and below the last row; the rows scroll through it.
	 */
	public void setPadding(int top, int bottom) {
		// Keeps the left and right padding; this overload is separate from View.setPadding with
		// four values.
		setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
		// Rows are drawn through the padding while scrolling instead of being cut at it.
		setClipToPadding(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof DataAdapter) {
			((DataAdapter) adapter).setListView(this);
		}
		// Kept because, once headers exist, super.getAdapter returns a HeaderViewListAdapter
		// wrapper instead of this adapter.
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	public ListAdapter getMyAdapter() {
		return adapter;
	}

	/**
	 * enable or disable load more (footer tap and reaching the end).
	 */
	public void setPullLoadEnable(boolean enable) {
		helper.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		helper.stopRefresh();
	}

	public void stopLoadMore() {
		helper.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		helper.setRefreshTime(time);
	}

	public void setFooterBg(StateListDrawable bg) {
		helper.mFooterView.setBackgroundDrawable(bg);
	}

	public void setXListViewListener(IXListViewListener l) {
		helper.setXListViewListener(l);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper may swap in a cancel event while the header follows the pull.
		return super.onTouchEvent(helper.onTouchEvent(ev));
	}

	@Override
	public void computeScroll() {
		// The header's animated height is applied before the list scrolls.
		helper.computeScroll();
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// This class stays the real scroll listener; l receives the forwarded callbacks.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Told after the outside listener; this may start a load-more.
		helper.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
