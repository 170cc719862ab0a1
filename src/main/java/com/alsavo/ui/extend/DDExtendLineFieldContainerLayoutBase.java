/*
 * Abstract LinearLayout base for extended-field line containers, which can fix the orientation at
 * construction. iteratorChildViewVisiable is an empty public hook that subclasses may override.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 扩展字段的列表item
 */
public abstract class DDExtendLineFieldContainerLayoutBase extends LinearLayout {

	public DDExtendLineFieldContainerLayoutBase(Context context) {
		super(context);
    }
	
	public DDExtendLineFieldContainerLayoutBase(Context context , int orientation) {
        super(context);
        setOrientation(orientation);
    }
	
    public void iteratorChildViewVisiable() {

    }
}
