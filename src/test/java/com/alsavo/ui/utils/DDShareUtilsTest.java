package com.alsavo.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.ui.R;
import com.alsavo.ui.dialog.DDAlertMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DDShareUtilsTest {
    private ContentServer server;

    @Before
    public void setUp() {
        server = ContentServer.start(0);
        DDConfig.appConfig.api.clientApiV3 = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    private static void idleFor(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gridListsPlatformsEditDialogSharesEditedTextAndResultShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DDShareUtils.clearPlat();
        DDShareUtils.addPlat(new DDShareUtils.PlatBean(0, DDShareUtils.SHARE_PLAT_QQ, "QQ", true));
        DDShareUtils.addPlat(new DDShareUtils.PlatBean(0, DDShareUtils.SHARE_PLAT_SINA, "SinaWeibo", false));
        DDShareUtils.setShareContent("Title", "Brief", server.baseUrl() + "share/1", server.baseUrl() + "images/cover.png");

        DDShareUtils.showShareDialog(activity);
        GridView grid = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(DDShareUtils.SHARE_PLAT_QQ, ((DDAlertMenuItem) grid.getAdapter().getItem(0)).title);
        assertEquals(DDShareUtils.SHARE_PLAT_SINA, ((DDAlertMenuItem) grid.getAdapter().getItem(1)).title);
        grid.performItemClick(null, 0, 0);

        Dialog edit = ShadowDialog.getLatestDialog();
        EditText input = (EditText) edit.findViewById(R.id.share_input_et);
        assertEquals("Brief", input.getText().toString());
        ImageView img = (ImageView) edit.findViewById(R.id.share_img);
        for (int i = 0; i < 100 && img.getDrawable() == null; i++) {
            idleFor(10);
        }
        assertNotNull(img.getDrawable());
        input.setText("  Edited text ");
        edit.findViewById(R.id.share_submit_btn).performClick();

        AlertDialog result = null;
        for (int i = 0; i < 200 && result == null; i++) {
            idleFor(10);
            result = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("分享成功", shadowOf(result).getMessage().toString());
        assertEquals("Edited text", ShareSDK.getPlatform(activity, "QQ").getLastShare().getText());
    }
}
