package com.alsavo.ui.container;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.ui.R;
import com.alsavo.ui.activity.DDModuleActivity;
import com.alsavo.ui.listview.XListView;
import com.alsavo.ui.widget.DDCoverLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list module (list_container) opened in DDModuleActivity: DDContainerSingleList's first
 * option page loads its items page by page from the content server.
 */
@RunWith(RobolectricTestRunner.class)
public class DDContainerSingleListTest {

    private ContentServer server;
    private View root;

    @Before
    public void setUp() {
        server = ContentServer.start(0);
        DDConfig.appConfig.api.clientApiV3 = server.baseUrl();
        DDModule module = null;
        for (DDModule m : DDConfig.moduleList) {
            if (m.id.equals("list")) {
                module = m;
            }
        }
        root = Robolectric.buildActivity(DDModuleActivity.class, new Intent().putExtra("module", module))
                .setup().get().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsPageOneWithPicturesLoadsPageTwoAtTheEndAndPullReloadsPageOne() throws Exception {
        waitFor(() -> items() == 20 && text(page(), "列表条目 1") && picture(page()));

        final XListView list = find(page(), XListView.class);
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return items() == 40;
        });

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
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
        waitFor(() -> cover.getVisibility() == View.VISIBLE && text(cover, "加载失败，点击重试"));
        assertEquals(0, items());

        server = ContentServer.start(port);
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
        if (view instanceof ImageView && view.getId() == R.id.iv_indexpic) {
            return ((ImageView) view).getDrawable() != null && ((ImageView) view).getDrawable().getIntrinsicWidth() > 0;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (picture(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean text(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (text(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
