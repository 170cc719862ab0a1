package com.alsavo.ui.filter;

import android.view.View;

import com.alsavo.commons.bean.DDFilterBean;

public interface IOnCmpFilterClickListener {
	/**
	 * Receives the clicked view together with the filter bean it belongs to.
	 */
	public void onCmpFilterClicked(View clickView, DDFilterBean filterBean);
}
