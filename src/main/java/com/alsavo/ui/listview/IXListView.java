package com.alsavo.ui.listview;

import android.view.View;
import android.widget.ListAdapter;

import java.util.HashMap;

/**
 * What XListViewHelper and BaseListViewLayout use of XListView and MultiColumnListView; the first
 * six come with the lists' view bases.
 */
interface IXListView {
	public int getFirstVisiblePosition();

	public void setSelection(int position);

	public View getChildAt(int index);

	public int getPaddingTop();

	public void invalidate();

	public void postInvalidate();

	/**
	 * The adapter as passed to setAdapter, not the list's header and footer wrapper, so counts
	 * exclude the header and footer.
	 */
	public ListAdapter getMyAdapter();

	public void setXListViewListener(IXListViewListener l);

	public void setProgressParams(HashMap<String, Object> params);

	public void setRefreshTime(String time);

	public void stopRefresh();

	public void stopLoadMore();
}
