package com.alsavo.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void tappingTheSearchBoxOpensSearchAndAQueryListsTheMatchingItems() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchView box = new SearchView(activity);
        box.setTitle("搜索");
        box.getSearchView();
        box.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DDSearchActivity search = Robolectric.buildActivity(DDSearchActivity.class, intent).setup().get();

        search.searchInput.setText("春");
        search.searchButton.performClick();
        ListAdapter adapter = search.resultList.getAdapter();
        waitFor(() -> adapter.getCount() > 0);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, search.resultList);
            rows.add(row.getTag().getClass().getSimpleName() + " "
                    + ((TextView) row.findViewById(R.id.tv_title)).getText());
        }
        assertEquals(Arrays.asList("ItemView7_2 春雨 搜索样式2 第2条", "ItemView7_3 春雨 搜索样式3 第1条",
                "ItemView7_5 春天 搜索样式5 第2条", "ItemView7_6 春天 搜索样式6 第1条"), rows);
    }
}
