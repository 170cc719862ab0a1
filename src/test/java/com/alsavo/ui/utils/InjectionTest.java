/*
 * Checks that Injection fills @InjectByName fields with the views under a root whose id is named
 * like the field. bindWith builds a LinearLayout root holding tv_title and tv_name views, then
 * binds a fresh Item. With init2 it also binds the fields declared in Base; with init it binds
 * only Item's own fields.
 */
package com.alsavo.ui.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class InjectionTest {

    static class Base {
        @InjectByName
        View root_view;
    }

    static class Item extends Base {
        @InjectByName
        TextView tv_title;
        @InjectByName
        TextView tv_summary;
        TextView tv_name;
    }

    private LinearLayout root;
    private TextView title;

    private Item bindWith(boolean withSuperclass) {
        Context context = RuntimeEnvironment.getApplication();
        root = new LinearLayout(context);
        // The root itself carries the root_view id, so a lookup from the root must match the root
        // view too for root_view to be bound.
        root.setId(R.id.root_view);
        title = new TextView(context);
        title.setId(R.id.tv_title);
        root.addView(title);
        TextView name = new TextView(context);
        name.setId(R.id.tv_name);
        root.addView(name);
        Item item = new Item();
        if (withSuperclass) {
            Injection.init2(item, root);
        } else {
            Injection.init(item, root);
        }
        return item;
    }

    @Test
    public void init2BindsByNameThroughSuperclassesAndLeavesMissingNull() {
        Item item = bindWith(true);
        assertSame(title, item.tv_title);
        assertSame(root, item.root_view);
        // No view has the tv_summary id, and the field is left null rather than the call failing.
        assertNull(item.tv_summary);
        assertNull(item.tv_name);
    }

    @Test
    public void initBindsOnlyTheClassOwnFields() {
        Item item = bindWith(false);
        assertSame(title, item.tv_title);
        // root_view is declared in Base, so init, which reads only Item's fields, leaves it unset.
        assertNull(item.root_view);
    }
}
