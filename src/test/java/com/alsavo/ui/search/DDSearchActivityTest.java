/*
 * Robolectric tests of the search screen, which is reached by tapping a SearchView and served by
 * the TestSupport.Server rule. searchFor opens the screen from the box, types the query, presses
 * search and waits until results are listed. The tests then read rows straight from the result
 * adapter: first which item view class each result uses, then how a reused row handles an item
 * with fewer pictures.
 */
package com.alsavo.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alsavo.TestSupport;
import com.alsavo.ui.R;
import com.alsavo.ui.cmp.view.SearchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DDSearchActivityTest {

    /**
     * A JUnit rule, so each test gets a server for its own duration.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void tappingTheSearchBoxOpensSearchAndAQueryListsTheMatchingItems() throws Exception {
        DDSearchActivity search = searchFor("春");
        ListAdapter adapter = search.resultList.getAdapter();
        List<String> rows = new ArrayList<String>();
        // Each row is built fresh, with a null convertView. It is recorded as its tag's class name
        // plus its title, which shows which item layout each result picked.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, search.resultList);
            rows.add(row.getTag().getClass().getSimpleName() + " "
                    + ((TextView) row.findViewById(R.id.tv_title)).getText());
        }
        assertEquals(Arrays.asList("ItemView7_2 春雨 搜索样式2 第2条", "ItemView7_3 春雨 搜索样式3 第1条",
                "ItemView7_5 春天 搜索样式5 第2条", "ItemView7_6 春天 搜索样式6 第1条"), rows);
    }

    @Test
    public void aMultiPictureRowReusedForAnItemWithFewerPicturesClearsTheRest() {
        DDSearchActivity search = searchFor("搜索样式5");
        ListAdapter adapter = search.resultList.getAdapter();
        View row = adapter.getView(0, null, search.resultList);
        int[] pics = { R.id.iv_indexpic1, R.id.iv_indexpic2, R.id.iv_indexpic3 };
        // Waits until all three pictures of the first result have loaded, each with a positive
        // intrinsic width.
        for (int id : pics) {
            ImageView pic = (ImageView) row.findViewById(id);
            waitFor(() -> pic.getDrawable().getIntrinsicWidth() > 0);
        }
        // the third item has one picture
        assertEquals(row, adapter.getView(2, row, search.resultList));
        // An intrinsic width of −1 means the drawable has no intrinsic size, unlike the loaded
        // pictures above, so the second and third slots no longer show the earlier item's images.
        assertEquals(-1, ((ImageView) row.findViewById(R.id.iv_indexpic2)).getDrawable().getIntrinsicWidth());
        assertEquals(-1, ((ImageView) row.findViewById(R.id.iv_indexpic3)).getDrawable().getIntrinsicWidth());
    }

    /** The search screen, opened from the search box, after a query has listed its results. */
    private static DDSearchActivity searchFor(String query) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchView box = new SearchView(activity);
        box.setTitle("搜索");
        // getSearchView is called before the first child is clicked; the click must start an
        // activity, which is captured below.
        box.getSearchView();
        box.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Builds DDSearchActivity from the captured intent, so it gets whatever extras the search
        // box put there.
        DDSearchActivity search = Robolectric.buildActivity(DDSearchActivity.class, intent).setup().get();

        search.searchInput.setText(query);
        search.searchButton.performClick();
        // Results arrive asynchronously, so this polls until the adapter holds at least one row.
        waitFor(() -> search.resultList.getAdapter().getCount() > 0);
        return search;
    }
}
