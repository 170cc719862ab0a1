package com.alsavo.ui.container;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.ui.activity.DDModuleActivity;
import com.alsavo.ui.utils.DDUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DDContainerBaseTest {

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

    @Test
    public void actionBarShowsTheModuleNameAndItsLeftButtonClosesTheScreen() {
        DDModuleActivity activity = Robolectric.buildActivity(DDModuleActivity.class,
                new Intent().putExtra("module", DDConfig.moduleList.get(0))).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(find(root, DDConfig.moduleList.get(0).name).isShown());
        assertFalse(activity.isFinishing());
        find(root, "返回").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moduleUriGivesThatModulesContainerAndNoneUriNothing() {
        Fragment fragment = DDUri.getFragmentByUri(Uri.parse("alsavo://module/news"), true);
        assertTrue(fragment instanceof DDContainerSingleList);
        assertEquals("news", ((DDContainerBase) fragment).module.id);
        assertNull(DDUri.getFragmentByUri(Uri.parse("alsavo://module/nope"), true));

        assertTrue(DDUri.isAlsavoNone("alsavo://none"));
        DDUri.open(RuntimeEnvironment.getApplication(), "alsavo://none", null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
