package com.alsavo.ui.container;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alsavo.TestSupport;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.ui.activity.DDModuleActivity;
import com.alsavo.ui.utils.DDUri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.alsavo.TestSupport.find;
import static com.alsavo.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DDContainerBaseTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void actionBarShowsTheModuleNameAndItsLeftButtonClosesTheScreen() {
        // The first configured module is opened. Its name must show in the action bar.
        DDModuleActivity activity = open(DDConfig.moduleList.get(0).id);
        View root = activity.getWindow().getDecorView();
        assertTrue(find(root, DDConfig.moduleList.get(0).name).isShown());
        assertFalse(activity.isFinishing());
        // 返回 is the text of the action bar's left button.
        find(root, "返回").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moduleUriGivesThatModulesContainerAndNoneUriNothing() {
        Fragment fragment = DDUri.getFragmentByUri(Uri.parse("alsavo://module/news"), true);
        assertTrue(fragment instanceof DDContainerSingleList);
        assertEquals("news", ((DDContainerBase) fragment).module.id);
        // An id that names no module gives no fragment.
        assertNull(DDUri.getFragmentByUri(Uri.parse("alsavo://module/nope"), true));

        assertTrue(DDUri.isAlsavoNone("alsavo://none"));
        DDUri.open(RuntimeEnvironment.getApplication(), "alsavo://none", null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
