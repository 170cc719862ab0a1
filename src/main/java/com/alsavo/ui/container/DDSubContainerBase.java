/*
 * Base for sub-containers. It keeps the activity, module and config objects it is given, plus a
 * FrameLayout root that getView returns.
 */
package com.alsavo.ui.container;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.v2.config.DDComponentConfig;

public class DDSubContainerBase {

	/**
	 * Current page number, starting at 1.
	 */
	protected int page = 1;

	protected Activity mContext;
	protected DDModule module;
	protected DDListConfig listConfig;
	protected DDComponentConfig componentConfig;

	protected FrameLayout root;

	public DDSubContainerBase(Activity context, DDModule module, DDListConfig listConfig, DDComponentConfig config) {
		this.mContext = context;
		this.module = module;
		this.listConfig = listConfig;
		this.componentConfig = config;

		root = new FrameLayout(context);
	}

	public View getView() {
		return root;
	}

	/**
	 * True when there is no activity or the activity is finishing, so callers can skip work on
	 * views.
	 */
	protected boolean activityIsNULL() {
		return mContext == null || mContext.isFinishing();
	}

	protected String getContainerType() {
		return "";
	}
}
