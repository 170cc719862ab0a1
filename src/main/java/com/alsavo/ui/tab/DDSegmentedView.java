/*
 * Lays out a horizontal row of text segments, one per string given to setItems. The selected
 * segment takes the cursor colours and the rest take the normal ones. build recreates every
 * segment from the current settings whenever the items, height, text size or stretch change.
 * select recolours the children and records the position in selected, so a rebuild keeps the
 * selection. Tapping a segment selects it and moves the bound pager, and the pager's
 * onPageSelected calls select in turn, which keeps the two in step.
 */
package com.alsavo.ui.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of segments, one per item, the selected one in the cursor colour. Bound to a pager both
 * ways: a tapped segment shows its page, a shown page selects its segment.
 */
public class DDSegmentedView extends LinearLayout {

    private ViewPager pager;
    private List<String> items = new ArrayList<String>();
    /**
     * selected survives rebuilds and is not checked against the item count; a position outside
     * 0..size-1 leaves every segment in the normal colours.
     */
    private int selected;
    private int cursorColor = 0xFF2F7BD9;
    private int textCurColor = 0xFFFFFFFF;
    private int bgNormalColor = 0xFFFFFFFF;
    private int textNormalColor = 0xFF333333;
    private int tabHeight = LayoutParams.MATCH_PARENT;
    private int textSize = 14;
    private boolean stretch;

    /**
     * The only constructor takes an AttributeSet, as used when the view is inflated from a layout.
     */
    public DDSegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // With stretch on, the weighted segments are measured at the widest segment's width.
        setMeasureWithLargestChildEnabled(true);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // This replaces any page-change listener already set on the pager.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setTabHeight(int height) {
        tabHeight = height;
        build();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(int size) {
        textSize = size;
        build();
    }

    public void setColors(int cursorColor, int textCurColor, int bgNormalColor, int textNormalColor) {
        this.cursorColor = cursorColor;
        this.textCurColor = textCurColor;
        this.bgNormalColor = bgNormalColor;
        this.textNormalColor = textNormalColor;
        // Colours are applied to the existing segments through select, so no rebuild is needed.
        select(selected);
    }

    /**
     * True: the segments share the view's width equally, each at least as wide as the widest.
     */
    public void setStretch(boolean stretch) {
        this.stretch = stretch;
        build();
    }

    public void setItems(List<String> items) {
        // Copying the list means later changes to the caller's list show only after another
        // setItems call.
        this.items = new ArrayList<String>(items);
        build();
    }

    /**
     * Selects the segment and shows its page.
     */
    public void setDefaultSelection(int position) {
        select(position);
        // The pager is moved only if one is bound and it shows a different page.
        if (pager != null && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position);
        }
    }

    private void build() {
        removeAllViews();
        // Side padding is 12 dp, e.g. 24 px at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // Each click listener captures its own position, which stays correct because build
            // always recreates every segment.
            final int position = i;
            TextView segment = new TextView(getContext());
            segment.setText(items.get(i));
            segment.setGravity(Gravity.CENTER);
            segment.setSingleLine(true);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            segment.setPadding(padding, 0, padding, 0);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (pager != null) {
                        pager.setCurrentItem(position);
                    }
                }
            });
            addView(segment, stretch ? new LayoutParams(0, tabHeight, 1f) : new LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight));
        }
        // New segments start uncoloured, so the stored selection is reapplied after each rebuild.
        select(selected);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setSelected(i == position);
            segment.setBackgroundColor(i == position ? cursorColor : bgNormalColor);
            segment.setTextColor(i == position ? textCurColor : textNormalColor);
        }
    }
}
