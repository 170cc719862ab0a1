package com.alsavo.ui.listview;

/**
 * Loads data for a list layout: the first page when isRefresh, else the next page.
 */
public interface DataLoadListener<T> {
	/**
	 * t is the layout asking for data.
	 */
	public void onLoadData(T t, boolean isRefresh);
}
