/*
 * Robolectric tests of the list module's filters: the filter node's option pages, each shown as a
 * tab and a pager page, and the filter menu over the list, all served by the Server rule. setUp
 * opens the module, checks the four tabs and keeps the pager and the first page's 20-item list.
 * list(position, count) finds a page by its left offset in the pager and waits for its item count.
 * values reads item keys from the adapter, and menu and openPanel reach the floating or in-list
 * menu and its popup panel. Tests reassign pager and list after reloads or a new open.
 */
package com.alsavo.ui.filter;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.TestSupport;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.ui.R;
import com.alsavo.ui.filter.view.DDFilterMenuView;
import com.alsavo.ui.listview.ListViewLayout;
import com.alsavo.ui.listview.XListView;
import com.alsavo.ui.tab.DDPagerTabStrip;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.alsavo.TestSupport.find;
import static com.alsavo.TestSupport.open;
import static com.alsavo.TestSupport.texts;
import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list module's filters: the filter node's option pages and the filter menu over the list,
 * loaded from the content server.
 */
@RunWith(RobolectricTestRunner.class)
public class DDFilterListTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * Reassigned by reopen, because each open builds a new pager.
     */
    private ViewPager pager;
    /**
     * Reassigned after each filter change, once the reloaded list shows its new count.
     */
    private XListView list;

    @Before
    public void setUp() throws Exception {
        View root = open("list").getWindow().getDecorView();
        final DDPagerTabStrip tabs = find(root, DDPagerTabStrip.class);
        waitFor(() -> texts(tabs).size() == 4);
        assertEquals(Arrays.asList("全部", "新闻", "科技", "生活"), texts(tabs));
        pager = find(root, ViewPager.class);
        list = list(0, 20);
    }

    @Test
    public void eachOptionPageListsOnlyThatOptionsItems() throws Exception {
        // The unfiltered first page mixes all three categories.
        assertEquals(new HashSet<String>(Arrays.asList("news", "tech", "life")), new HashSet<String>(values(list, "category")));
        String[] categories = {"news", "tech", "life"};
        for (int i = 1; i <= 3; i++) {
            pager.setCurrentItem(i);
            // Each option page holds only its own category: 9 items for news and tech, 8 for life.
            assertEquals(new HashSet<String>(Arrays.asList(categories[i - 1])), new HashSet<String>(values(list(i, i == 3 ? 8 : 9), "category")));
        }
    }

    @Test
    public void tappingADistantTabShowsThatTabsItemsOnThePageInView() throws Exception {
        // Tapping the last tab jumps straight to position 3, past the pages in between.
        find(find(pager.getRootView(), DDPagerTabStrip.class), "生活").performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(new HashSet<String>(Arrays.asList("life")), new HashSet<String>(values(list(3, 8), "category")));
    }

    @Test
    public void choosingAnOptionNarrowsTheListAndRetitlesTheColumn() throws Exception {
        View panel = openPanel(menu(DDFilterMenuView.TAG_FLOAT_CONTAIN), "全部");
        ((View) find(panel, "新闻").getParent()).performClick();
        // Choosing the news option cuts the first page to that category's 9 items.
        list = list(0, 9);
        assertEquals(new HashSet<String>(Arrays.asList("news")), new HashSet<String>(values(list, "category")));
        assertEquals("新闻", ((TextView) menu(DDFilterMenuView.TAG_FLOAT_CONTAIN).findViewById(R.id.tv_title)).getText().toString());
        // The column title changes to the chosen option on both copies of the menu.
        assertEquals("新闻", ((TextView) menu(DDFilterMenuView.TAG_IN_CONTAIN).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aReversedPriceRangeIsStoredInOrderAndClearingItDropsIt() throws Exception {
        View panel = openPanel(menu(DDFilterMenuView.TAG_FLOAT_CONTAIN), "价格");
        ((EditText) panel.findViewById(R.id.et_min_prices)).setText("500");
        ((EditText) panel.findViewById(R.id.et_max_prices)).setText("100");
        panel.findViewById(R.id.btn_ok).performClick();
        list = list(0, 9);
        for (String price : values(list, "price")) {
            // Every price must fall within 100 to 500 inclusive, whichever box held which bound.
            assertTrue(price, Integer.parseInt(price) >= 100 && Integer.parseInt(price) <= 500);
        }

        panel = openPanel(menu(DDFilterMenuView.TAG_FLOAT_CONTAIN), "价格");
        EditText min = (EditText) panel.findViewById(R.id.et_min_prices);
        EditText max = (EditText) panel.findViewById(R.id.et_max_prices);
        assertEquals("100", min.getText().toString());
        // On reopening, the range shows in order: the smaller bound in the minimum box.
        assertEquals("500", max.getText().toString());
        min.setText("");
        max.setText("");
        panel.findViewById(R.id.btn_ok).performClick();
        // With both boxes empty, the range is dropped and the full 20 items come back, including a
        // price of 1000 outside the old range.
        list = list(0, 20);
        assertTrue(values(list, "price").contains("1000"));
    }

    @Test
    public void theNextPageKeepsTheChosenConditions() throws Exception {
        View panel = openPanel(menu(DDFilterMenuView.TAG_FLOAT_CONTAIN), "价格");
        ((EditText) panel.findViewById(R.id.et_min_prices)).setText("100");
        ((EditText) panel.findViewById(R.id.et_max_prices)).setText("1300");
        panel.findViewById(R.id.btn_ok).performClick();
        // Waits for the filtered reload: 20 items, with list-1 no longer among them.
        waitFor(() -> values(list, "id").size() == 20 && !values(list, "id").contains("list-1"));
        // The rows were bound again after the reload; page 2 must still be asked with the range.
        ((ListViewLayout) list.getParent().getParent()).onLoadMore();
        waitFor(() -> values(list, "id").size() > 20);
        // Page 2 adds only prices up to 1300, in steps of 50, so the range went with the next-page
        // request.
        assertEquals(Arrays.asList("1100", "1150", "1200", "1250", "1300"), values(list, "price").subList(20, values(list, "price").size()));
    }

    @Test
    public void tappingTheInListRowOpensThePanelFromTheFloatingCopyAndBackShowsTheCopyAgain() throws Exception {
        DDFilterMenuView floating = menu(DDFilterMenuView.TAG_FLOAT_CONTAIN);
        View panel = openPanel(menu(DDFilterMenuView.TAG_IN_CONTAIN), "价格");
        assertTrue(panel.findViewById(R.id.et_min_prices) != null);
        assertEquals(View.VISIBLE, floating.getVisibility());
        // While the panel is open, the floating copy stays visible but its first child is hidden.
        assertEquals(View.INVISIBLE, floating.getChildAt(0).getVisibility());

        panel.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        panel.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A back key down and up closes the popup, and the floating copy's content shows again.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(View.VISIBLE, floating.getChildAt(0).getVisibility());
    }

    @Test
    public void theOptionsTheServerAnswersAfterTheCachedOnesGetTheirOwnPagesAndTabs() throws Exception {
        // each open shows the options of the last answer from the cache first, then the server's
        server.put("list_filter_node", "{\"id\": \"list_filter_node\", \"component_ui\": \"filter_node\", \"items\": [{\"title\": \"分类\", "
                + "\"type\": \"list\", \"options\": [" + option("生活", "life") + ", " + option("科技", "tech") + "]}]}");
        // The server's two options give two tabs, in the order the server lists them.
        assertEquals(Arrays.asList("生活", "科技"), reopen(2));
        // The first page is now the life option, with its 8 items.
        assertEquals(new HashSet<String>(Arrays.asList("life")), new HashSet<String>(values(list(0, 8), "category")));

        // no options, then the data file's again
        server.put("list_filter_node", "{\"id\": \"list_filter_node\", \"component_ui\": \"filter_node\", \"items\": []}");
        reopen(0);
        // With no options, there are no tabs and the pager keeps a single page.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        // Clearing the answer lets the module's data file serve the filter node again.
        server.put("list_filter_node", null);
        assertEquals(Arrays.asList("全部", "新闻", "科技", "生活"), reopen(4));
    }

    private static String option(String name, String category) {
        return "{\"name\": \"" + name + "\", \"condition\": {\"key\": \"category\", \"operator\": \"=\", \"value\": \"" + category + "\"}}";
    }

    /**
     * Opens the list module again and returns its tab titles once there are count of them.
     */
    private List<String> reopen(final int count) {
        View root = open("list").getWindow().getDecorView();
        final DDPagerTabStrip tabs = find(root, DDPagerTabStrip.class);
        // The pager is taken from the new window, but list is not updated here.
        pager = find(root, ViewPager.class);
        waitFor(() -> texts(tabs).size() == count);
        return texts(tabs);
    }

    /**
     * Taps the column titled title and returns the content of the panel that opens.
     */
    private View openPanel(DDFilterMenuView menu, String title) throws Exception {
        ((View) find(menu, title).getParent()).performClick();
        // The panel is the popup window the application opened most recently.
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The wait also requires content inside v_content, because the panel fills it after it
        // shows.
        waitFor(() -> popup.isShowing() && ((ViewGroup) popup.getContentView().findViewById(R.id.v_content)).getChildCount() > 0);
        assertTrue(popup instanceof DDFilterMenuView.PopWindwonSelectPanel);
        return popup.getContentView();
    }

    /**
     * The filter menu of the first page: the floating copy or the row in the list.
     */
    private DDFilterMenuView menu(int tag) {
        View page = list;
        // Climbs from the list to the pager's direct child, which is the page that holds the
        // floating menu.
        while (page.getParent() != pager) {
            page = (View) page.getParent();
        }
        // The in-list menu is searched for inside the list and the floating one inside the page,
        // each matched by its tag.
        return find(tag == DDFilterMenuView.TAG_IN_CONTAIN ? list : page, DDFilterMenuView.class, m -> m.tag == tag);
    }

    /**
     * The list of the pager's page at position, once it shows count items.
     */
    private XListView list(final int position, final int count) throws Exception {
        final XListView[] found = new XListView[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // Pager children are not in position order, so a page is recognised by its left
                // edge, position times the pager's width. The width check stops every page
                // matching position 0 before layout, when all lefts are 0.
                if (pager.getWidth() > 0 && page.getLeft() == position * pager.getWidth()) {
                    found[0] = find(page, XListView.class);
                }
            }
            // The page is only accepted once its list holds exactly count items.
            return found[0] != null && values(found[0], "id").size() == count;
        });
        return found[0];
    }

    /**
     * The values of key of the items the list holds.
     */
    private static List<String> values(XListView list, String key) {
        List<String> values = new ArrayList<String>();
        ListAdapter adapter = list.getMyAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            DDComponentBean bean = (DDComponentBean) adapter.getItem(i);
            // Beans without an item are skipped, so only real items give values.
            if (bean.item != null) {
                values.add(bean.item.getValue(key));
            }
        }
        return values;
    }
}
