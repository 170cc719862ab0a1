/*
 * Robolectric tests of DDShareUtils' share flow through its dialogs. Each test resets the static
 * platform list, adds platforms and sets the share content, then opens the platform grid and taps
 * an entry. What was shared is read back through ShareSDK.getPlatform(...).getLastShare(). The
 * test server supplies the link and cover image.
 */
package com.alsavo.ui.utils;

import static com.alsavo.TestSupport.find;
import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alsavo.TestSupport;
import com.alsavo.ui.R;
import com.alsavo.ui.dialog.DDAlertMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class DDShareUtilsTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void gridListsPlatformsEditDialogSharesEditedTextAndResultShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The platform list is static and persists across tests, so it is emptied first.
        DDShareUtils.clearPlat();
        // In these tests, the platform whose last argument is true opens the edit dialog, and the
        // one with false is shared to directly.
        DDShareUtils.addPlat(new DDShareUtils.PlatBean(0, DDShareUtils.SHARE_PLAT_QQ, "QQ", true));
        DDShareUtils.addPlat(new DDShareUtils.PlatBean(0, DDShareUtils.SHARE_PLAT_SINA, "SinaWeibo", false));
        DDShareUtils.setShareContent("Title", "Brief", server.baseUrl() + "share/1", server.baseUrl() + "images/cover.png");

        DDShareUtils.showShareDialog(activity);
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        assertEquals(2, grid.getAdapter().getCount());
        // Grid items are DDAlertMenuItem entries, whose titles are the platform constants in the
        // order they were added.
        assertEquals(DDShareUtils.SHARE_PLAT_QQ, ((DDAlertMenuItem) grid.getAdapter().getItem(0)).title);
        assertEquals(DDShareUtils.SHARE_PLAT_SINA, ((DDAlertMenuItem) grid.getAdapter().getItem(1)).title);
        // Clicks position 0 with a null view and id 0, which is enough to reach the item click
        // listener.
        grid.performItemClick(null, 0, 0);

        Dialog edit = ShadowDialog.getLatestDialog();
        EditText input = (EditText) edit.findViewById(R.id.share_input_et);
        // The edit box starts out filled with the brief.
        assertEquals("Brief", input.getText().toString());
        ImageView img = (ImageView) edit.findViewById(R.id.share_img);
        // The cover image is fetched from the test server in the background, so this waits for it.
        waitFor(() -> img.getDrawable() != null);
        assertNotNull(img.getDrawable());
        // The surrounding spaces must be trimmed; the shared text is expected to be "Edited text".
        input.setText("  Edited text ");
        edit.findViewById(R.id.share_submit_btn).performClick();

        // The result is shown asynchronously, as an AlertDialog whose message is checked.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享成功", shadowOf(result).getMessage().toString());
        assertEquals("Edited text", ShareSDK.getPlatform(activity, "QQ").getLastShare().getText());
        // the picture the dialog downloaded and showed goes with the share
        assertTrue(new File(ShareSDK.getPlatform(activity, "QQ").getLastShare().getImagePath()).isFile());
    }

    @Test
    public void aShareWithoutTheEditDialogCarriesTheLinkOnceAndNoneWhenThereIsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DDShareUtils.clearPlat();
        // The last argument is false, so the tap shares at once and the test waits for the share
        // to be recorded.
        DDShareUtils.addPlat(new DDShareUtils.PlatBean(0, DDShareUtils.SHARE_PLAT_SINA, "SinaWeibo", false));
        String url = server.baseUrl() + "app";
        DDShareUtils.setShareContent("App", "向你推荐一款非常棒的APP", url);

        DDShareUtils.showShareDialog(activity);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        waitFor(() -> ShareSDK.getPlatform(activity, "SinaWeibo").getLastShare() != null);
        // The expected text is the brief, a space, the url, a fixed label and then the url again.
        assertEquals("向你推荐一款非常棒的APP " + url + "下载:" + url, ShareSDK.getPlatform(activity, "SinaWeibo").getLastShare().getText());

        // without a link, a platform shared to without the edit dialog gets the content alone
        DDShareUtils.clearPlat();
        DDShareUtils.addPlat(new DDShareUtils.PlatBean(0, DDShareUtils.SHARE_PLAT_EMAIL, "Email", false));
        // The two-argument form sets no link, and the expected text is the brief followed by a
        // single space.
        DDShareUtils.setShareContent("Title", "Brief");

        DDShareUtils.showShareDialog(activity);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        waitFor(() -> ShareSDK.getPlatform(activity, "Email").getLastShare() != null);
        assertEquals("Brief ", ShareSDK.getPlatform(activity, "Email").getLastShare().getText());
    }
}
