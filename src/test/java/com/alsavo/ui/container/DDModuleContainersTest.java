/*
 * Robolectric tests that open the scale-list, waterfall and sub-module modules through
 * TestSupport.open, with content served by the Server rule, and check their layout and behaviour.
 * Loading is asynchronous, so each test first waits with waitFor for the views and rows it needs
 * and only then reads them. Scrolling and pulling use synthetic touch events: drag sends a down, a
 * series of moves and a late up. rows keeps only children tagged with a ViewHolder. The sub-module
 * tests share submodules and assertPage, which look up the pager's page fragments in the
 * container's child fragment manager.
 */
package com.alsavo.ui.container;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.TestSupport;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.ui.R;
import com.alsavo.ui.listview.HeaderFrameView;
import com.alsavo.ui.listview.MultiColumnListView;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.listview.XImageHeader;
import com.alsavo.ui.listview.XScaleListView;
import com.alsavo.ui.utils.DDScreenUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.alsavo.TestSupport.find;
import static com.alsavo.TestSupport.idle;
import static com.alsavo.TestSupport.open;
import static com.alsavo.TestSupport.texts;
import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scale list, waterfall and sub-module modules of the config, opened as the app opens a module
 * and loaded from the content server.
 */
@RunWith(RobolectricTestRunner.class)
public class DDModuleContainersTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void scaleListGrowsTheItemReachingTheTop() throws Exception {
        final View root = open("scale").findViewById(android.R.id.content);
        // The condition finds the list again each time it is checked, because the list may only
        // appear once the module's content arrives. It also needs more than two rows, because rows
        // 0 to 2 are indexed below.
        waitFor(() -> find(root, XScaleListView.class) != null && rows(find(root, XScaleListView.class)).size() > 2);
        XScaleListView list = find(root, XScaleListView.class);
        assertEquals(20, list.getMyAdapter().getCount());
        // The config's row heights, 160 for the row at the top and 80 for the others, pass through
        // DDScreenUtils.to320 before the list uses them.
        assertEquals(DDScreenUtils.to320(160), list.getMaxHeight());
        assertEquals(DDScreenUtils.to320(80), list.getMinHeight());
        List<View> rows = rows(list);
        // Before any scrolling, only the first row is at full height and the rows after it are at
        // the minimum.
        assertEquals(list.getMaxHeight(), rows.get(0).getHeight());
        assertEquals(list.getMinHeight(), rows.get(1).getHeight());
        assertEquals(list.getMinHeight(), rows.get(2).getHeight());
        assertTrue(texts(list).contains("图文 1"));
        // the picture follows the row: its height differs by what the row's height does
        assertEquals(list.getMaxHeight() - list.getMinHeight(), picture(rows.get(0)).getHeight() - picture(rows.get(1)).getHeight());
        // The picture height of a row at minimum size, kept as the base for the growth check after
        // the drag.
        int minPicture = picture(rows.get(1)).getHeight();

        // the list runs under the action bar, padded by its height; the first row grows the next
        // once it passes the list's top
        drag(list, -(rows.get(0).getTop() + list.getMinHeight() / 2));
        int grown = rows(list).get(1).getHeight();
        // The next row has to be strictly between the two heights, part way through growing and
        // not snapped to either end.
        assertTrue("next row grew to " + grown, grown > list.getMinHeight() && grown < list.getMaxHeight());
        // The picture grows by as much as its row does. The delta of 1 allows for pixel rounding
        // between the two heights.
        assertEquals(grown - list.getMinHeight(), picture(rows(list).get(1)).getHeight() - minPicture, 1);
    }

    @Test
    public void waterfallFillsItsColumnsAndLoadsPageTwoAtTheEnd() throws Exception {
        final View root = open("waterfall").findViewById(android.R.id.content);
        waitFor(() -> find(root, MultiColumnListView.class) != null && rows(find(root, MultiColumnListView.class)).size() > 2);
        final MultiColumnListView list = find(root, MultiColumnListView.class);
        assertEquals(20, list.getMyAdapter().getCount());
        // Each column gives its rows one left edge, so the number of distinct lefts is the number
        // of columns in use.
        Set<Integer> lefts = new HashSet<Integer>();
        for (View row : rows(list)) {
            lefts.add(row.getLeft());
        }
        // The column count must equal eachLineCount from the waterfall's list config.
        assertEquals((int) ((DDListConfig) DDConfig.getComponentConfig("waterfall").style).eachLineCount, lefts.size());

        waitFor(() -> {
            // A drag happens only while the first page alone is loaded, so no further drags follow
            // once page two has been asked for. The wait ends when page two has added its 10
            // items, bringing the count to 30.
            if (list.getMyAdapter().getCount() == 20) {
                drag(list, -list.getHeight() / 2);
            }
            return list.getMyAdapter().getCount() == 30;
        });

        // pulled down at the top, the picture header walks its frames and the list reloads page 1
        list.setSelection(0);
        // Lets the list lay out at the top before the header is looked up.
        idle(50);
        XImageHeader header = find(list, XImageHeader.class);
        HeaderFrameView frames = find(header, HeaderFrameView.class);
        Set<Integer> shown = new HashSet<Integer>();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The pull starts a quarter of the way down, which leaves room for the moves below it.
        float y = list.getHeight() / 4f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move pulls half a refresh height further, so ten moves cover five refresh
            // heights. After each move, the resource id that the header's current drawable came
            // from is recorded.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + i * header.getRefreshHeight() / 2f, 0));
            shown.add(shadowOf(frames.getDrawable()).getCreatedFromResId());
        }
        // The finger lifts at five refresh heights, well past the header's refresh height, so the
        // lift starts a reload.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y + 5 * header.getRefreshHeight(), 0));
        assertTrue("frames " + shown, shown.size() > 2);
        // Page 1 comes back and replaces the 30 loaded items, so the count returns to 20.
        waitFor(() -> list.getMyAdapter().getCount() == 20);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void segmentedSubmodulesShowTheNamedModules() throws Exception {
        DDContainerSubmodules1<?> container = (DDContainerSubmodules1<?>) container(open("submodules1"));
        submodules(container, container.submodule_view, container.pager_view, new String[]{"列表", "新闻", "商城页"},
                new String[]{"list", "news", "shop"}, new String[]{"列表条目 1", "新闻 1", "商品 1"});
        // each segment has room for its whole title
        for (int i = 0; i < container.submodule_view.getChildCount(); i++) {
            TextView segment = (TextView) container.submodule_view.getChildAt(i);
            float text = segment.getPaint().measureText(segment.getText().toString());
            // The total padding includes any compound drawables, so room is the width that is left
            // for the text itself.
            int room = segment.getWidth() - segment.getTotalPaddingLeft() - segment.getTotalPaddingRight();
            assertTrue(segment.getText() + ": text " + text + ", room " + room, text <= room);
        }
    }

    @Test
    public void tabStripSubmodulesShowTheNamedModules() throws Exception {
        DDContainerSubmodules2<?> container = (DDContainerSubmodules2<?>) container(open("submodules2"));
        submodules(container, container.columns_view, container.pager_view, new String[]{"新闻", "商城", "列表"},
                new String[]{"news", "shop", "list"}, new String[]{"新闻 1", "商品 1", "列表条目 1"});
    }

    @Test
    public void submodulesShowTheTabsOfEveryGroupAndThenNoneWhenTheServerHasNoneLeft() throws Exception {
        for (String id : new String[]{"submodules1", "submodules2"}) {
            // Replaces the module's answer with two groups built by group, so both container types
            // get the same two tabs.
            server.put(id, "{\"id\": \"" + id + "\", \"cmpItems\": [" + group("新闻", "news") + ", " + group("商城", "shop") + "]}");
            DDContainerBase container = container(open(id));
            boolean segments = container instanceof DDContainerSubmodules1;
            submodules(container, segments ? ((DDContainerSubmodules1<?>) container).submodule_view : ((DDContainerSubmodules2<?>) container).columns_view,
                    segments ? ((DDContainerSubmodules1<?>) container).pager_view : ((DDContainerSubmodules2<?>) container).pager_view,
                    new String[]{"新闻", "商城"}, new String[]{"news", "shop"}, new String[]{"新闻 1", "商品 1"});

            // opened again, the cached tabs show first, then the server's answer without any
            server.put(id, "{\"id\": \"" + id + "\", \"cmpItems\": []}");
            // The activity is opened again, now after the server has been set to answer with no
            // items.
            final DDContainerBase again = container(open(id));
            // Waits until the container shows its empty-content text, which it shows once that
            // empty answer arrives.
            waitFor(() -> texts(again.getView()).contains("暂无内容，点击刷新"));
        }
    }

    private static String group(String title, String moduleId) {
        // Builds one group per module: a list_1 group with a single item whose url names the
        // module, so that tab opens that module. The title becomes the tab's text.
        return "{\"id\": \"" + moduleId + "_tab\", \"component_ui\": \"list_1\", \"items\": [{\"id\": \"tab-" + moduleId
                + "\", \"title\": \"" + title + "\", \"url\": \"alsavo://module/" + moduleId + "\"}]}";
    }

    /**
     * One tab per title; the first page is the first named module's container showing its items,
     * and tapping the second tab shows the second module.
     */
    private void submodules(DDContainerBase container, final View tabs, ViewPager pager, String[] titles,
                            String[] moduleIds, String[] firstItems) throws Exception {
        // Waits until there are exactly as many tab texts as titles before comparing them in
        // order.
        waitFor(() -> texts(tabs).size() == titles.length);
        assertEquals(Arrays.asList(titles), texts(tabs));
        assertPage(container, pager, 0, moduleIds[0], firstItems[0]);

        // The second tab is found by its text and tapped, which must move the pager to position 1.
        find(tabs, titles[1]).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertPage(container, pager, 1, moduleIds[1], firstItems[1]);
    }

    private void assertPage(DDContainerBase container, ViewPager pager, int position, String moduleId, String firstItem) throws Exception {
        // Looks the page up by the tag format FragmentPagerAdapter gives its pages, which is
        // android:switcher, then the pager id, then the position.
        DDContainerBase page = (DDContainerBase) container.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        assertEquals(moduleId, page.module.id);
        // The page's view can still be null while the fragment is being created, so the condition
        // checks for null before reading texts.
        waitFor(() -> page.getView() != null && texts(page.getView()).contains(firstItem));
    }

    private static View picture(View row) {
        return row.findViewById(R.id.indexpic_layout);
    }

    private static DDContainerBase container(FragmentActivity activity) {
        // The module's container is taken to be the first fragment the activity's fragment manager
        // holds.
        return (DDContainerBase) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Drags the list by dy pixels (negative: content up) past the touch slop, with touch events,
     * and lets it lay out; lifted long after the last move, so it does not fling.
     */
    private static void drag(View list, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        // The drag starts past the touch slop, plus 2 px, in the direction of dy, so the list
        // treats it as a scroll. For example, with y 400, slop 8 and dy -100, start is 390.
        float start = y + Math.signum(dy) * (ViewConfiguration.get(list.getContext()).getScaledTouchSlop() + 2);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving first to one pixel short of start and then to start makes the list take over the
        // gesture before any real distance is counted. In the example above, that is 391 and then
        // 390.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, start - Math.signum(dy), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, start, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten even steps, 100 ms apart, each covering a tenth of dy. With dy -100 they run
            // from 380 down to 290.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 + i * 100, MotionEvent.ACTION_MOVE, x, start + dy * i / 10f, 0));
        }
        // The up comes nearly two seconds after the last move, at t+1020, so the tracked velocity
        // is close to zero and no fling follows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, start + dy, 0));
        idle(50);
    }

    /**
     * The list's item rows (children holding an item view), top to bottom.
     */
    private static List<View> rows(ViewGroup list) {
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Headers and footers carry no ViewHolder tag, so only item rows are kept, in child
            // order.
            if (list.getChildAt(i).getTag() instanceof ViewHolder) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}
