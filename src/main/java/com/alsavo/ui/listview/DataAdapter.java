package com.alsavo.ui.listview;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * An adapter over a growing list of items; subclasses make the row views.
 */
public abstract class DataAdapter extends BaseAdapter {

	/**
	 * appendData only adds at the end, so rows already shown keep their positions.
	 */
	protected ArrayList<Object> mData = new ArrayList<Object>();

	/**
	 * Hands over the list showing this adapter; this adapter needs none.
	 */
	public void setListView(View listView) {
	}

	public void appendData(ArrayList<?> newItems) {
		mData.addAll(newItems);
		// In MultiColumnListView, appended rows keep their columns unless the list is scrolled to
		// the top.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an item when the list changes.
		return position;
	}
}
