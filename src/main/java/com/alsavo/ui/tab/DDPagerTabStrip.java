/*
 * Draws a horizontally scrolling row of text tabs for a ViewPager, with an indicator that follows
 * the pager as it moves. setViewPager makes the strip the pager's page-change listener and builds
 * one TextView per page title in tabsContainer. onPageScrolled and onPageSelected then update
 * currentPosition, currentOffset and selectedPosition, scroll the strip, redraw, and forward each
 * event to the listener given through setOnPageChangeListener. The style setters keep their values
 * in fields and reapply them to every tab through updateTabStyles, so they work before or after
 * the tabs exist. setViewPager must come before setCurrentItem or notifyDataSetChanged, since both
 * use the pager.
 */
package com.alsavo.ui.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of the bound pager. Tapping a tab shows its page; the
 * pager's moves select the tab, slide the indicator and are passed on to the listener given by
 * setOnPageChangeListener. Indicator styles: 0 a line under the current tab, 1 a block behind
 * it, any other none.
 */
public class DDPagerTabStrip extends HorizontalScrollView implements DDPageIndicator {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * currentPosition and currentOffset follow the pager during a drag and place the indicator;
     * selectedPosition changes only when a page is selected, and marks the selected tab.
     */
    private int currentPosition;
    private float currentOffset;
    private int selectedPosition;

    private int indicatorStyle;
    private int indicatorHeight;
    private boolean shouldExpand;
    private int tabPadding;
    private int textSize = 14;
    private ColorStateList textColor = ColorStateList.valueOf(0xFF333333);

    public DDPagerTabStrip(Context context) {
        this(context, null);
    }

    public DDPagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A scroll view skips onDraw by default; without this call the indicator would never be
        // drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are set in dp and converted to pixels; at density 2 the indicator is 4 px high and
        // each tab gets 24 px of side padding.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        paint.setColor(0xFF2F7BD9);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container is the scroll view's only child, and all tabs are added to it.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        pager = view;
        // This replaces any listener already on the pager, which is why other listeners must be
        // passed through setOnPageChangeListener instead.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The tabs are rebuilt from scratch, so call this again whenever the adapter's page count
        // or titles change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        // The new tabs start with the pager's current page selected and the indicator resting
        // under it.
        selectedPosition = currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles();
    }

    public void setIndicatorStyle(int style) {
        indicatorStyle = style;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * True: the tabs share the strip's width equally.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // fillViewport lets the container stretch to the strip's width, so the weighted tabs have
        // that width to share.
        setFillViewport(shouldExpand);
        updateTabStyles();
    }

    public void setTabPadding(int padding) {
        tabPadding = padding;
        updateTabStyles();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(int size) {
        textSize = size;
        updateTabStyles();
    }

    /**
     * Colours by state; the current tab is selected.
     */
    public void setTabTextColor(ColorStateList color) {
        textColor = color;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Width 0 with weight 1 shares the width equally; otherwise each tab is as wide as its
            // text plus padding.
            tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(textColor);
            tab.setSelected(i == selectedPosition);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        // Nothing is drawn when there is no tab at currentPosition, e.g. with an empty adapter, or
        // when the style is not 0 or 1.
        if (tab == null || indicatorStyle < 0 || indicatorStyle > 1) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // During a drag the indicator slides toward the next tab by the offset; a tab spanning
        // 0..100, a next tab spanning 100..250 and offset 0.5 give left 50 and right 175.
        if (currentOffset > 0 && next != null) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        int height = getHeight();
        // Style 0 fills only the bottom indicatorHeight pixels; style 1 fills the full height
        // behind the tab.
        canvas.drawRect(left, indicatorStyle == 0 ? height - indicatorHeight : 0, right, height, paint);
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps the current tab near the middle of the strip.
            int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            // A tab at left 300 and 100 wide, in a 400-wide strip at offset 0, gives x = 300 - 150
            // = 150; results below 0 near the first tabs are clamped to 0.
            scrollTo(Math.max(0, x), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentOffset = positionOffset;
        // Scrolling on every scroll callback keeps the strip moving with the drag rather than
        // jumping once the page is selected.
        scrollToChild(position, positionOffset);
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selected tab changes only here, so tab styles are reapplied once per selected page,
        // not on every scroll frame.
        selectedPosition = currentPosition = position;
        currentOffset = 0;
        updateTabStyles();
        scrollToChild(position, 0);
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The strip does not use the scroll state itself and only forwards it.
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
