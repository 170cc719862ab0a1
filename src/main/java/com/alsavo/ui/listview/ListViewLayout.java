package com.alsavo.ui.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.alsavo.ui.R;

/**
 * Hosts an XListView with its cover layer (BaseListViewLayout): the plain-list sibling of
 * ScaleListViewLayout.
 */
public class ListViewLayout extends BaseListViewLayout<ListViewLayout, XListView> {

	public ListViewLayout(Context context, AttributeSet attrs) {
		// x_list_layout must hold an XListView with id list_view and a DDCoverLayer with id
		// coverlayer_layout.
		super(context, attrs, R.layout.x_list_layout);
	}
}
