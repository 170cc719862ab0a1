/*
 * setUp opens the "list" module, and the helpers read state from the view tree on every poll.
 * page() finds the pager page at the left edge, items() counts content beans in its list adapter,
 * and shows() and picture() look for visible text or a loaded picture. The tests cover paging and
 * pull-to-refresh, and the retry cover of a page or of the whole container after the server stops.
 * They also cover video rows playing in the player shared through DDUIApplication.
 */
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
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.listview.XListView;
import com.alsavo.ui.widget.DDCoverLayer;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.VDVideoViewController;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        // Page one holds 20 content items, shows item 1's title and has at least one loaded
        // picture.
        waitFor(() -> items() == 20 && shows(page(), "列表条目 1") && picture(page()));

        final XListView list = find(page(), XListView.class);
        // Selecting the last row inside the condition repeats the scroll on every poll until the
        // next page is appended: 40 items.
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return items() == 40;
        });

        list.setSelection(0);
        idle(100);
        long t = SystemClock.uptimeMillis();
        // A pull from a third of the list's height: 12 moves of 50 px, 50 ms apart, carry the
        // finger 600 px down. The release at y + 600 starts the reload that brings the list back
        // to one page of 20.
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
        // The server restarts on the same port, the one the configured API address names.
        int port = server.port();
        server.stop();
        final DDCoverLayer cover = find(page(), DDCoverLayer.class);
        waitFor(() -> cover.getVisibility() == View.VISIBLE && shows(cover, "加载失败，点击重试"));
        // The list stays empty while the cover shows.
        assertEquals(0, items());

        server.start(port);
        cover.performClick();
        waitFor(() -> items() == 20 && cover.getVisibility() == View.GONE);
    }

    @Test
    public void whenTheFilterOptionsFailTheContainersCoverShowsAndItsTapLoadsTheList() throws Exception {
        int port = server.port();
        server.stop();
        // The server is down before the module opens, so the container itself shows the cover and
        // no option page exists yet.
        root = open("list").getWindow().getDecorView();
        final DDCoverLayer cover = find(root, DDCoverLayer.class);
        waitFor(() -> cover.getVisibility() == View.VISIBLE && shows(cover, "加载失败，点击重试"));
        assertTrue(page() == null);

        server.start(port);
        cover.performClick();
        waitFor(() -> items() == 20 && cover.getVisibility() == View.GONE);
    }

    @Test
    public void aVideoRowPlaysItsStreamInTheSharedPlayerPausesWhenScrolledAwayAndAPageUrlPlaysItsResolvedStreams() {
        waitFor(() -> items() == 20);
        final XListView list = find(page(), XListView.class);
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            // There are 49 content items in all; scrolling to the end on each poll loads every
            // page.
            return items() == 49;
        });
        // One VDVideoView lives in the application's videoContainer and is moved into whichever
        // row plays.
        VDVideoView player = (VDVideoView) DDUIApplication.getUIApp().videoContainer.findViewById(R.id.vv1);

        // the m3u8 item plays its stream in the row
        View row = tapPlay(list, "video-2");
        assertTrue(player.isPlaying());
        assertEquals(1, player.getListInfo().getVideoListSize());
        assertEquals(server.baseUrl() + "streams/video-3/index.m3u8", player.getCurrentVideo().mPlayUrl);
        // While playing, the player sits two levels under the row's video placeholder.
        assertTrue(player.getParent().getParent() == row.findViewById(R.id.placeholder_videoview));

        list.setSelection(0);
        idle(100);
        // Scrolling the row out of view pauses the controller and the player and detaches the
        // shared container.
        assertFalse(VDVideoViewController.getInstance(list.getContext()).getIsPlaying());
        assertFalse(player.isPlaying());
        assertTrue(DDUIApplication.getUIApp().videoContainer.getParent() == null);

        // the page url item plays the streams the server resolves for its page, decrypted
        tapPlay(list, "video-1");
        // The streams are resolved through the server after the tap, so playing starts later than
        // the click.
        waitFor(() -> player.isPlaying());
        assertEquals(2, player.getListInfo().getVideoListSize());
        assertEquals(0, player.getPlayIndex());
        assertEquals(server.baseUrl() + "streams/video-1/part-1.m3u8", player.getListInfo().getVideoInfo(0).mPlayUrl);
        assertEquals(server.baseUrl() + "streams/video-1/part-2.m3u8", player.getListInfo().getVideoInfo(1).mPlayUrl);
    }

    /** Scrolls the item's row into view and taps its picture, where the play icon sits; returns the row. */
    private View tapPlay(XListView list, String itemId) {
        ListAdapter adapter = list.getMyAdapter();
        int i = 0;
        // Skips beans without an item, such as the search row, until the id matches.
        while (((DDComponentBean) adapter.getItem(i)).item == null || !itemId.equals(((DDComponentBean) adapter.getItem(i)).item.id)) {
            i++;
        }
        // Adapter positions exclude the list's header views, while selection and child lookup
        // include them. getChildAt counts from the first visible position.
        int position = i + list.getHeaderViewsCount();
        list.setSelection(position);
        idle(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ic_play).getVisibility());
        row.findViewById(R.id.indexpic_layout).performClick();
        return row;
    }

    /** The first option page of the filter node's pager. */
    private View page() {
        ViewPager pager = find(root, ViewPager.class);
        // A pager with width 0 has not been laid out, so no page is returned. Otherwise the child
        // whose left edge is 0 is the first option page.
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
            // Only beans with an item are counted, so rows such as the search entry do not add to
            // the totals.
            if (((DDComponentBean) adapter.getItem(i)).item != null) {
                count++;
            }
        }
        return count;
    }

    private static boolean picture(View view) {
        // A picture counts once iv_indexpic holds a drawable with a positive width.
        return find(view, ImageView.class, v -> v.getId() == R.id.iv_indexpic
                && v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() > 0) != null;
    }

    private static boolean shows(View view, String text) {
        // The text must match exactly, and its view must be shown, with every ancestor visible.
        return find(view, TextView.class, v -> v.isShown() && text.equals(v.getText().toString())) != null;
    }
}
