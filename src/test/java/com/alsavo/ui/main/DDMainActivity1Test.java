/*
 * Robolectric tests of the main activity's "more" items, which are built from DDConfig.moduleList.
 * They check that tapping an item starts DDModuleActivity with that module as its "module" extra,
 * and that one row of items spans the screen width.
 */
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
import org.robolectric.annotation.Config;

import static com.alsavo.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DDMainActivity1Test {

    @Test
    public void tappingAMoreItemOpensItsModule() {
        DDMainActivity1 activity = Robolectric.buildActivity(DDMainActivity1.class).setup().get();
        // Index 4 is the fifth module, so DDConfig.moduleList must hold at least five entries.
        DDModule fifth = DDConfig.moduleList.get(4);
        // The item is located by its name text, and the click goes to the name's parent view, the
        // item that handles taps.
        TextView name = find(activity.getWindow().getDecorView(), fifth.name);
        assertNotNull(name);
        ((View) name.getParent()).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DDModuleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(fifth.id, ((DDModule) started.getSerializableExtra("module")).id);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aRowOfMoreItemsFillsTheScreenBetweenItsMargins() {
        DDMainActivity1 activity = Robolectric.buildActivity(DDMainActivity1.class).setup().get();
        // Two getParent steps go from the name text to the cell whose left, right and width are
        // measured.
        View first = (View) find(activity.getWindow().getDecorView(), DDConfig.moduleList.get(4).name).getParent().getParent();
        View second = (View) find(activity.getWindow().getDecorView(), DDConfig.moduleList.get(5).name).getParent().getParent();
        int each = DDConfig.menu.more.eachLineCount;
        int gap = second.getLeft() - first.getRight();
        // The row width is made of both margins, each cell width, and the gaps between
        // neighbouring cells.
        int row = DDConfig.menu.more.marginLeft + each * first.getWidth() + (each - 1) * gap + DDConfig.menu.more.marginRight;
        // 360 dp at xhdpi (2 px per dp) is 720 px. The tolerance of each − 1 allows one pixel of
        // rounding per gap; with four items per line, that is 3 px.
        assertEquals(720, row, each - 1);
    }
}
