/*
 * Robolectric tests that drive the pull-to-refresh list widgets (XListView, MultiColumnListView,
 * XScaleListView) with synthetic touch events at a fixed 320×480 size. They check header states,
 * listener callbacks and child geometry. Helpers build an adapter of fixed-height rows, attach and
 * lay out the list, then send DOWN/MOVE/UP events. After a move, the test calls layout again so
 * the list places its children for the new scroll. Every listener callback is appended to the
 * shared calls list, and tests compare its string form, such as "[refresh]".
 */
package com.alsavo.ui.listview;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListViewTest {

    private Activity activity;
    /**
     * Records listener callbacks in the order they arrive. It lives for one test instance, and
     * assertPullRefreshes clears it before each pull.
     */
    private final List<String> calls = new ArrayList<String>();
    private final IXListViewListener listener = new IXListViewListener() {
        public void onRefresh() {
            calls.add("refresh");
        }

        public void onLoadMore() {
            calls.add("more");
        }
    };

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so setContentView and layout
        // act on a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Rows of the given heights. */
    private static DataAdapter rows(Integer... heights) {
        // Each row's minimum height is its item's Integer value. A recycled convertView gets the
        // height of its new position rather than keeping the old one.
        DataAdapter adapter = new DataAdapter() {
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView : new View(parent.getContext());
                row.setMinimumHeight((Integer) getItem(position));
                return row;
            }
        };
        // Arrays.asList gives a fixed-size view, and the copy is a resizable ArrayList.
        adapter.appendData(new ArrayList<Integer>(Arrays.asList(heights)));
        return adapter;
    }

    /**
     * Builds an array of count copies of height; for example, same(3, 100) gives {100, 100, 100}.
     */
    private static Integer[] same(int count, int height) {
        Integer[] heights = new Integer[count];
        Arrays.fill(heights, height);
        return heights;
    }

    /**
     * Returns the same list with its own type, so a call such as header(show(list)) can chain.
     */
    private <T extends ViewGroup> T show(T list) {
        activity.setContentView(list);
        layout(list);
        return list;
    }

    /**
     * Measures with EXACTLY 320×480 and lays out at the origin. Tests rely on these numbers, for
     * example the waterfall column width of (320 − 10) / 2.
     */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
    }

    private static void touch(View list, int action, int y) {
        // x is fixed at 160, the horizontal centre of the 320 px layout. Each event is recycled
        // after dispatch because obtain takes it from a shared pool.
        MotionEvent ev = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 160, y, 0);
        list.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Drags by dy in steps of 50 px, after moving past the touch slop. */
    private static void drag(View list, int dy) {
        // Worked example: drag(list, −50) sends DOWN at 300, MOVE to 280 to cross the slop, one
        // step MOVE to 230, then UP at 230. drag(list, −8000) runs 160 steps of 50, and y goes
        // negative, which is allowed.
        int y = 300;
        touch(list, MotionEvent.ACTION_DOWN, y);
        y += dy > 0 ? 20 : -20;
        touch(list, MotionEvent.ACTION_MOVE, y);
        for (int moved = 0; moved < Math.abs(dy); moved += 50) {
            y += dy > 0 ? 50 : -50;
            touch(list, MotionEvent.ACTION_MOVE, y);
            layout(list);
        }
        touch(list, MotionEvent.ACTION_UP, y);
    }

    private static BaseXHeader header(ViewGroup list) {
        // Returns the first child, counting up from index 0, that is a BaseXHeader.
        for (int i = 0; ; i++) {
            if (list.getChildAt(i) instanceof BaseXHeader) {
                return (BaseXHeader) list.getChildAt(i);
            }
        }
    }

    /** Pulls the list down past the refresh height and checks the header's walk 0 → 1 → 2. */
    private void assertPullRefreshes(ViewGroup list) {
        // Clears earlier callbacks so that only this pull's refresh is counted.
        calls.clear();
        BaseXHeader header = header(list);
        touch(list, MotionEvent.ACTION_DOWN, 100);
        // A 50 px pull keeps the header in state 0. A 200 px pull is past the refresh height and
        // gives state 1, and release gives state 2.
        touch(list, MotionEvent.ACTION_MOVE, 150);
        assertEquals(0, header.mState);
        touch(list, MotionEvent.ACTION_MOVE, 300);
        assertEquals(1, header.mState);
        touch(list, MotionEvent.ACTION_UP, 300);
        assertEquals(2, header.mState);
        // No refresh is reported yet at release; the callback is expected only after the looper
        // runs.
        assertEquals("[]", calls.toString());
        // Advances the main looper clock by 300 ms and runs the tasks that are then due, which is
        // where onRefresh is expected.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("[refresh]", calls.toString());
    }

    @Test
    public void pullPastRefreshHeightRefreshesAndHeaderWalksItsStates() {
        XListView list = new XListView(activity, null);
        list.setXListViewListener(listener);
        list.setAdapter(rows(same(20, 100)));
        assertPullRefreshes(show(list));
        // After stopRefresh the header is expected to be in state 3.
        list.stopRefresh();
        assertEquals(3, header(list).mState);

        // The same pull check repeated for the waterfall list and the scale list.
        MultiColumnListView waterfall = new MultiColumnListView(activity, null);
        waterfall.setXListViewListener(listener);
        waterfall.setAdapter(rows(same(20, 100)));
        assertPullRefreshes(show(waterfall));

        XScaleListView scaleList = scaleList();
        scaleList.setAdapter(rows(same(20, 100)));
        assertPullRefreshes(show(scaleList));
    }

    @Test
    public void scaleListClosesItsHeaderWhenTheRefreshEndsAsTheHeaderScrollsBack() {
        XScaleListView list = scaleList();
        list.setAdapter(rows(same(20, 100)));
        assertPullRefreshes(show(list));
        // pulled again while it refreshes; the refresh ends just after the release
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 150);
        touch(list, MotionEvent.ACTION_MOVE, 300);
        touch(list, MotionEvent.ACTION_UP, 300);
        list.stopRefresh();
        // 30 frames of 16 ms, about 480 ms, each followed by computeScroll, which advances the
        // header's scroll-back. By the end the header should be fully closed.
        for (int frame = 0; frame < 30; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            list.computeScroll();
        }
        assertEquals(0, header(list).getVisiableHeight());
    }

    @Test
    public void scaleListLoadsMoreOnItsOwnWhenItComesToRestAtItsEnd() {
        XScaleListView list = scaleList();
        list.setAutoLoadMoreEnable(true);
        // 30 rows of 100 px fill 3000 px, more than six times the 480 px height, so the drag below
        // reaches the end.
        list.setAdapter(rows(same(30, 100)));
        drag(show(list), -8000);
        // Positions include two views before the items and two after, so the last position is 2 +
        // 30 + 2 − 1 = 33. "more" must be reported exactly once.
        assertEquals(2 + 30 + 2 - 1, list.getLastVisiblePosition());
        assertEquals("[more]", calls.toString());
    }

    private XScaleListView scaleList() {
        XScaleListView list = new XScaleListView(activity, null);
        list.setXListViewListener(listener);
        // Zero for both list spacing values.
        list.setListSpace(0, 0);
        return list;
    }

    @Test
    public void reachingTheEndLoadsMoreOnlyWhenEnabled() {
        MultiColumnListView list = new MultiColumnListView(activity, null);
        list.setXListViewListener(listener);
        // Two columns with a 10 px gap.
        list.setColumnNum(2, 10);
        list.setAdapter(rows(same(30, 100)));
        show(list);
        drag(list, -3000);
        // Last item 29 sits after two leading views and is followed by two more, giving 33. With
        // pull-load off, reaching the end reports nothing.
        assertEquals(29 + 4, list.getLastVisiblePosition());
        assertEquals("[]", calls.toString());

        // Turning pull-load on while already at the end is expected to report "more" after layout
        // passes, without another drag.
        list.setPullLoadEnable(true);
        layout(list);
        layout(list);
        assertEquals("[more]", calls.toString());
    }

    @Test
    public void waterfallPutsEachItemIntoTheShortestColumn() {
        MultiColumnListView list = new MultiColumnListView(activity, null);
        list.setColumnNum(2, 10);
        list.setAdapter(rows(100, 300, 120, 50, 80, 40));
        show(list);
        // two header views (top space, refresh header) of height 0, then the items;
        // columns are (320 - 10) / 2 = 155 wide
        int[][] expected = {{0, 10}, {165, 10}, {0, 120}, {0, 250}, {0, 310}, {165, 320}};
        // Each item goes into the column with the lower bottom, 10 px below it. Item 0 (100) goes
        // to column 0 at top 10, and item 1 (300) to column 1 at top 10; the bottoms are then 110
        // and 310. Item 2 (120) → column 0 at 120, bottom 240. Item 3 (50) → column 0 at 250,
        // bottom 300. Item 4 (80) → column 0 at 310, bottom 390. Item 5 (40) → column 1 at 320.
        for (int i = 0; i < expected.length; i++) {
            View child = list.getChildAt(2 + i);
            assertEquals("left of " + i, expected[i][0], child.getLeft());
            assertEquals("top of " + i, expected[i][1], child.getTop());
            assertEquals(155, child.getWidth());
        }
    }

    @Test
    public void scaleListGrowsTheTopItemTowardsMaxAndReportsTheScale() {
        // Holds the last scale reported for each of the five positions, written through each row's
        // tag.
        final float[] scales = new float[5];
        XScaleListView list = new XScaleListView(activity, null);
        list.setMinHeight(100);
        list.setMaxHeight(300);
        list.setListSpace(0, 0);
        // Forwards each scale change to the IScaleItemEvent stored as the child's tag.
        list.setOnItemScaleChangeListener(new ScaleListView.OnItemScaleChangeListener() {
            public void onItemScaleChange(ViewGroup parent, View child, int position, float scale) {
                ((IScaleItemEvent) child.getTag()).onItemScale(scale);
            }
        });
        list.setAdapter(new DataAdapter() {
            public int getCount() {
                return scales.length;
            }

            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView : new View(parent.getContext());
                // The tag is replaced on every getView call, so a recycled row reports for its
                // current position.
                row.setTag(new IScaleItemEvent() {
                    public void onItemScale(float scale) {
                        scales[position] = scale;
                    }
                });
                return row;
            }
        });
        show(list);
        View first = list.getChildAt(2);
        // At rest, the top item has the max height of 300 and the next has the min height of 100;
        // scale 1 goes with full height.
        assertEquals(300, first.getHeight());
        assertEquals(100, list.getChildAt(3).getHeight());
        assertEquals(1f, scales[0], 0);

        // the first item scrolled half its min height out: the next one grows half way to max
        drag(list, -50);
        // Found relative to first, because child indices shift as rows scroll out.
        View second = list.getChildAt(list.indexOfChild(first) + 1);
        assertEquals(200, second.getHeight());
        assertEquals(250 - 100, second.getTop());
        // The values fit scale = (height − min) / (max − min): (200 − 100) / (300 − 100) = 0.5.
        assertEquals(0.5f, scales[1], 0.001f);

        drag(list, -50);
        assertEquals(300, second.getHeight());
        assertEquals(0, second.getTop());
        assertEquals(1f, scales[1], 0.001f);
    }

    @Test
    public void scaleListPulledDownMidListScrollsInsteadOfOpeningTheHeader() {
        XScaleListView list = scaleList();
        list.setAdapter(rows(same(20, 100)));
        BaseXHeader header = header(show(list));
        // Row 6 is put first with its top at the padding, the same place the first row has at
        // rest. Whether the list counts as at the top must therefore come from the position, not
        // the child's top.
        list.setSelection(6);
        layout(list);
        // a later row sits exactly at the top padding, as the first row does at the top
        assertEquals(6, list.getFirstVisiblePosition());
        assertEquals(list.getPaddingTop(), list.getChildAt(0).getTop());

        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 150);
        touch(list, MotionEvent.ACTION_MOVE, 300);
        layout(list);
        // A pull started mid-list must scroll the rows down instead of opening the header, so
        // nothing is refreshed and the list stays past position 0.
        assertEquals(0, header.getVisiableHeight());
        touch(list, MotionEvent.ACTION_UP, 300);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("[]", calls.toString());
        assertEquals(true, list.getFirstVisiblePosition() > 0);
    }

    @Test
    public void headerFramePicksTheFrameForThePulledFraction() {
        HeaderFrameView frame = new HeaderFrameView(activity);
        // 60 of 120 is a fraction of 0.5, shown as scale 0.5. A 500 px pull, past 120, is capped
        // at scale 1 and shows a different frame.
        frame.setProgress(60, 120);
        assertEquals(R.drawable.dropdown_20, shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertEquals(0.5f, frame.getScaleX(), 0);
        frame.setProgress(500, 120);
        assertEquals(R.drawable.dropdown_40, shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertEquals(1f, frame.getScaleY(), 0);
    }
}
