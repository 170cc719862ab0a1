/*
 * A RelativeLayout that, when constructed, gives itself FrameLayout match-parent layout params, so
 * it fills a FrameLayout parent in both directions.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public abstract class DDExtendFatherContainerLayoutBase extends RelativeLayout{
	
	public DDExtendFatherContainerLayoutBase(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
