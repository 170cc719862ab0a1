package com.alsavo.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's pager, used where the layouts and components name it.
 */
public class DDViewPager extends ViewPager {

    /**
     * The constructor layout inflation calls; there is none for building it in code.
     */
    public DDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
