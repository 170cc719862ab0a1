/*
 * Tests that to320 scales a size given in 320-wide design units to DDScreenUtils.WIDTH, from both
 * ints and strings. Strings are trimmed, and text that is not a number, or null, gives 0.
 */
package com.alsavo.ui.utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DDScreenUtilsTest {

    /**
     * Keeps the static WIDTH value from before the test; restoreWidth puts it back so other tests
     * see the real value.
     */
    private final int width = DDScreenUtils.WIDTH;

    @After
    public void restoreWidth() {
        DDScreenUtils.WIDTH = width;
    }

    @Test
    public void scalesDesignSizesToTheScreenWidth() {
        DDScreenUtils.WIDTH = 640;
        assertEquals(20, DDScreenUtils.to320(10));
        assertEquals(20, DDScreenUtils.to320("10"));
        assertEquals(20, DDScreenUtils.to320(" 10 "));
        assertEquals(0, DDScreenUtils.to320("wide"));
        assertEquals(0, DDScreenUtils.to320((String) null));
        DDScreenUtils.WIDTH = 480;
        // 5 × 480 / 320 = 7.5, which is expected as 8.
        assertEquals(8, DDScreenUtils.to320(5));
    }
}
