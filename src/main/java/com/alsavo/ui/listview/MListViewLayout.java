package com.alsavo.ui.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.alsavo.ui.R;

/**
 * Hosts a MultiColumnListView with its cover layer (BaseListViewLayout): the waterfall sibling of
 * ScaleListViewLayout.
 */
public class MListViewLayout extends BaseListViewLayout<MListViewLayout, MultiColumnListView> {

	public MListViewLayout(Context context, AttributeSet attrs) {
		// x_mlist_layout must hold a MultiColumnListView with id list_view and a DDCoverLayer with
		// id coverlayer_layout.
		super(context, attrs, R.layout.x_mlist_layout);
	}
}
