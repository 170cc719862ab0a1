package com.alsavo.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.ui.activity.DDModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.alsavo.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DDMainActivity1Test {

    @Test
    public void tappingAMoreItemOpensItsModule() {
        DDMainActivity1 activity = Robolectric.buildActivity(DDMainActivity1.class).setup().get();
        DDModule fifth = DDConfig.moduleList.get(4);
        TextView name = find(activity.getWindow().getDecorView(), fifth.name);
        assertNotNull(name);
        ((View) name.getParent()).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DDModuleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(fifth.id, ((DDModule) started.getSerializableExtra("module")).id);
    }
}
