package com.alsavo.ui.container;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alsavo.TestSupport;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.ui.R;
import com.alsavo.ui.listview.XListView;
import com.alsavo.ui.widget.DDCoverLayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.alsavo.TestSupport.find;
import static com.alsavo.TestSupport.idle;
import static com.alsavo.TestSupport.open;
import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The list module (list_container) opened in DDModuleActivity: DDContainerSingleList's first
 * option page loads its items page by page from the content server.
 */
@RunWith(RobolectricTestRunner.class)
public class DDContainerSingleListTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private View root;

    @Before
    public void setUp() {
        root = open("list").getWindow().getDecorView();
    }

    @Test
    public void showsPageOneWithPicturesLoadsPageTwoAtTheEndAndPullReloadsPageOne() throws Exception {
        waitFor(() -> items() == 20 && shows(page(), "列表条目 1") && picture(page()));

        final XListView list = find(page(), XListView.class);
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return items() == 40;
        });

        list.setSelection(0);
        idle(100);
        long t = SystemClock.uptimeMillis();
        int y = list.getHeight() / 3;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 12; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, y + i * 50, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 100, y + 600, 0));
        waitFor(() -> items() == 20);
    }

    @Test
    public void aFailedLoadShowsTheFailureCoverAndItsTapLoadsAgain() throws Exception {
        waitFor(() -> page() != null && find(page(), XListView.class) != null);
        int port = server.port();
        server.stop();
        final DDCoverLayer cover = find(page(), DDCoverLayer.class);
        waitFor(() -> cover.getVisibility() == View.VISIBLE && shows(cover, "加载失败，点击重试"));
        assertEquals(0, items());

        server.start(port);
        cover.performClick();
        waitFor(() -> items() == 20 && cover.getVisibility() == View.GONE);
    }

    /** The first option page of the filter node's pager. */
    private View page() {
        ViewPager pager = find(root, ViewPager.class);
        for (int i = 0; pager != null && pager.getWidth() > 0 && i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The content items the first page's list holds. */
    private int items() {
        XListView list = page() == null ? null : find(page(), XListView.class);
        ListAdapter adapter = list == null ? null : list.getMyAdapter();
        int count = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (((DDComponentBean) adapter.getItem(i)).item != null) {
                count++;
            }
        }
        return count;
    }

    private static boolean picture(View view) {
        return find(view, ImageView.class, v -> v.getId() == R.id.iv_indexpic
                && v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() > 0) != null;
    }

    private static boolean shows(View view, String text) {
        return find(view, TextView.class, v -> v.isShown() && text.equals(v.getText().toString())) != null;
    }
}
