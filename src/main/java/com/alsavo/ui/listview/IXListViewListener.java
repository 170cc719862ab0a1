package com.alsavo.ui.listview;

/**
 * Told by a pull-to-refresh list when the user asks for a refresh or for more items.
 */
public interface IXListViewListener {
	/**
	 * onRefresh comes 300 ms after a release past the refresh height. onLoadMore comes once per
	 * load until stopLoadMore.
	 */
	public void onRefresh();

	public void onLoadMore();
}
