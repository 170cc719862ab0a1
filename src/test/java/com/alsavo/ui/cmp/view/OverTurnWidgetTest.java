package com.alsavo.ui.cmp.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverTurnWidgetTest {

    @Test
    public void showsTheFirstTitleFlipsOnItsTimerWrapsAndReportsTheTappedItem() {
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
        List<String> shown = new ArrayList<String>();
        try {
            shown.add(next(flipper, null));
            shown.add(next(flipper, shown.get(0)));
            ((View) flipper.getParent()).performClick();
            shown.add(next(flipper, shown.get(1)));
        } finally {
            activity.finish();
        }
        assertEquals(Arrays.asList("第一条", "第二条", "第一条"), shown);
        assertEquals("2", tapped.get(0).id);
    }

    /** The title the notice shows once it no longer shows the given one (null: before the first). */
    private static String next(ViewFlipper flipper, String title) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View shown = flipper.getCurrentView();
            if (shown != null) {
                String now = ((TextView) shown.findViewById(R.id.tv_title)).getText().toString();
                if (!now.equals(title)) {
                    return now;
                }
            }
            WeatherViewTest.sleep();
        }
        throw new AssertionError("the notice stayed at " + title);
    }
}
