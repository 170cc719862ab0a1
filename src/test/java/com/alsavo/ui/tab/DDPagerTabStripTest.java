/*
 * Robolectric tests of two-way binding between a ViewPager and its tab controls, DDPagerTabStrip
 * and DDSegmentedView. setUp puts a vertical LinearLayout in the activity, and each test adds its
 * control and then a three-page pager below it. Each test taps a tab and checks that the pager
 * moves, then moves the pager and checks which tab is selected.
 */
package com.alsavo.ui.tab;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.ui.widget.DDViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DDPagerTabStripTest {

    /**
     * Used both as the pager's page titles and as the segmented view's items, so tab i matches
     * page i.
     */
    private static final String[] TITLES = {"A", "B", "C"};
    private Activity activity;
    private LinearLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A vertical root, so the control sits above the pager it is bound to.
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    private ViewPager addPager() {
        // Pages are plain TextViews. instantiateItem returns the view itself, so isViewFromObject
        // compares them by identity.
        ViewPager pager = new DDViewPager(activity, null);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return TITLES.length;
            }

            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(activity);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // A fixed 300×300 size gives the pager room to lay out its pages.
        root.addView(pager, new LinearLayout.LayoutParams(300, 300));
        return pager;
    }

    @Test
    public void tabStripFollowsItsPagerAndThePagerFollowsATappedTab() {
        DDPagerTabStrip strip = new DDPagerTabStrip(activity);
        root.addView(strip, new LinearLayout.LayoutParams(300, 60));
        ViewPager pager = addPager();
        final List<Integer> selected = new ArrayList<Integer>();
        strip.setViewPager(pager);
        // Set after setViewPager. The strip is expected to pass page changes on to this listener,
        // whether they start from a tab tap or from the pager.
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // The strip's first child holds one tab view per page title.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("C", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Page 0 is current at start, so its tab starts out selected.
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertTrue(!tabs.getChildAt(2).isSelected());
        // The tap on tab 2 and the call to setCurrentItem(1) each report one selection, in that
        // order.
        assertEquals(Arrays.asList(2, 1), selected);
    }

    @Test
    public void segmentedViewIsBoundToItsPagerBothWays() {
        DDSegmentedView segments = new DDSegmentedView(activity, null);
        root.addView(segments);
        ViewPager pager = addPager();
        segments.setViewPager(pager);
        segments.setItems(Arrays.asList(TITLES));
        // Items are set after binding, and segment 0 starts selected to match page 0.
        segments.setDefaultSelection(0);

        segments.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        // Moving the pager moves the selection, so segment 1 becomes selected and segment 2 is
        // deselected.
        assertTrue(segments.getChildAt(1).isSelected());
        assertTrue(!segments.getChildAt(2).isSelected());
    }
}
