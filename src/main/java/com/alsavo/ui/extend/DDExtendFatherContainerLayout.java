/*
 * A concrete subclass of the base layout that only passes its context to the base constructor.
 */
package com.alsavo.ui.extend;

import android.content.Context;

public class DDExtendFatherContainerLayout extends DDExtendFatherContainerLayoutBase {

	public DDExtendFatherContainerLayout(Context context) {
		super(context);
	}

}
