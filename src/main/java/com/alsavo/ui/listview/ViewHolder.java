package com.alsavo.ui.listview;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * A list row: keeps its view in holder and binds the item of a position to it.
 */
public abstract class ViewHolder {

	/**
	 * The row view this holder binds into.
	 */
	public View holder;

	public ViewHolder() {
	}

	/**
	 * Called for every bind with the item at position.
	 */
	public abstract void setData(int position, Object data);

	/**
	 * Hands over the app's shared video container; rows that play video keep it, others ignore it.
	 */
	public void setVideoView(View videoView) {
	}

	/**
	 * Hands over the adapter that shows this row; rows that change the list keep it, others ignore it.
	 */
	public void setBaseAdapter(BaseAdapter adapter) {
	}
}
