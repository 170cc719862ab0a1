/*
 * Inflates dd_include_coverlayer and drives a DDCoverLayer through its loading, failure, empty and
 * reconnect states. It checks the visibility of the layer and of its first two children, and
 * records which click listener a tap on the layer reaches. Afterwards, hideAll must hide the layer
 * again.
 */
package com.alsavo.ui.widget;

import android.view.LayoutInflater;
import android.view.View;

import com.alsavo.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DDCoverLayerTest {

    @Test
    public void statesShowAndTapsRetryThroughTheStateListener() {
        DDCoverLayer layer = (DDCoverLayer) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dd_include_coverlayer, null);
        final List<String> calls = new ArrayList<String>();
        layer.setEmptyClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                calls.add("empty");
            }
        });
        layer.setFailureClickLisntener(new View.OnClickListener() {
            public void onClick(View v) {
                calls.add("failure");
            }
        });
        // The children are taken by index, so the progress view must stay first and the tip second
        // in the layout.
        View progress = layer.getChildAt(0);
        View tip = layer.getChildAt(1);
        // Right after inflation the layer starts hidden.
        assertEquals(View.GONE, layer.getVisibility());

        layer.showLoading();
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, tip.getVisibility());
        // A tap while loading reaches neither listener: the recorded list starts with the failure
        // entry that the next tap adds.
        layer.performClick();

        layer.showFailure();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, tip.getVisibility());
        layer.performClick();
        layer.showEmpty();
        layer.performClick();
        // The reconnect state routes taps to the failure listener, which gives the third entry.
        layer.showReConnect();
        layer.performClick();
        assertEquals("[failure, empty, failure]", calls.toString());

        layer.hideAll();
        assertEquals(View.GONE, layer.getVisibility());
    }
}
