/*
 * Concrete line container that only passes the orientation to the base constructor.
 */
package com.alsavo.ui.extend;

import android.content.Context;

public class DDExtendLineFieldContainerLayout extends
		DDExtendLineFieldContainerLayoutBase {

	public DDExtendLineFieldContainerLayout(Context context,
			int orientation) {
		super(context, orientation);
	}
}
