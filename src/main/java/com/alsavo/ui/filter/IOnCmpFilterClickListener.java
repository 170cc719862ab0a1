package com.alsavo.ui.filter;

import android.view.View;

import com.alsavo.commons.bean.DDFilterBean;

public interface IOnCmpFilterClickListener {
	/**
	 * Receives the parent of the filter menu whose title was tapped, together with that title's
	 * filter bean.
	 */
	public void onCmpFilterClicked(View clickView, DDFilterBean filterBean);
}
