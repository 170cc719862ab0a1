/*
 * Puts an OverTurnWidget with two items into a bare activity and listens on its ViewFlipper, where
 * each flip adds the incoming item view. Once three titles have been added, the test taps the
 * widget. It then checks the order of the titles, including the wrap back to the first item, and
 * that the listener got the item currently shown.
 */
package com.alsavo.ui.cmp.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alsavo.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OverTurnWidgetTest {

    @Test
    public void showsTheFirstTitleFlipsOnItsTimerWrapsAndReportsTheTappedItem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OverTurnWidget widget = new OverTurnWidget(activity, null);
        widget.setSize(600, 80);
        widget.setImgSize(60, 60);
        widget.setAutoSwitchTime(1);
        final List<OverTurnBean> tapped = new ArrayList<OverTurnBean>();
        widget.setItemClickListener(new OverTurnWidget.OnItemClickListener() {
            @Override
            public void onClick(OverTurnBean tag) {
                tapped.add(tag);
            }
        });
        widget.setOverTurnData(Arrays.asList(new OverTurnBean("1", "第一条", null), new OverTurnBean("2", "第二条", null)));
        ViewFlipper flipper = (ViewFlipper) widget.findViewById(R.id.viewflipper_layout);
        // each flip adds the incoming item to the flipper: record its title in order
        final List<String> shown = new ArrayList<String>();
        flipper.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(title(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        try {
            waitFor(() -> shown.size() >= 3);
            ((View) flipper.getParent()).performClick();
        } finally {
            // The activity is finished even when waiting throws.
            activity.finish();
        }
        // The third title being the first one again shows the flipper wraps after its last item.
        assertEquals(Arrays.asList("第一条", "第二条", "第一条"), shown.subList(0, 3));
        assertEquals(title(flipper.getCurrentView()), tapped.get(0).title);
    }

    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
    }
}
