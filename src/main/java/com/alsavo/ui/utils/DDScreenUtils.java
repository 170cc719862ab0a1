package com.alsavo.ui.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.alsavo.utils.DDUtil;

/**
 * Screen sizes: config sizes are given for a 320-pixel-wide design and scaled to the screen's
 * width. WIDTH and DENSITY come from the display and are set again by DDConfig.init.
 */
public class DDScreenUtils {

    public static int WIDTH;
    public static float DENSITY;

    static {
        // The system resources give the whole display's metrics without needing a context, so they
        // can be read in a static initialiser.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        WIDTH = dm.widthPixels;
        DENSITY = dm.density;
    }

    /**
     * A size on the 320-wide design in pixels of this screen, rounded.
     */
    public static int to320(int size) {
        // For example, 48 on a 720-px-wide screen gives 48 * 720 / 320 = 108.
        return Math.round(size * WIDTH / 320f);
    }

    /**
     * Like to320(int) for a size the config gives as text; text that is no number counts as 0.
     */
    public static int to320(String size) {
        return to320(DDUtil.parseInt(size));
    }

    /**
     * Pixels to dp.
     */
    public static int toDip(int px) {
        // For example, 90 px at density 3 gives 30 dp.
        return Math.round(px / DENSITY);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * DENSITY);
    }

    /**
     * "#RRGGBB" or "#AARRGGBB" as a colour; transparent when missing or unreadable.
     */
    public static int parseColor(String color) {
        // Text that DDUtil.isInValid rejects counts as missing.
        if (DDUtil.isInValid(color)) {
            return Color.TRANSPARENT;
        }
        try {
            // Surrounding spaces are trimmed first. Color.parseColor also accepts its named
            // colours, such as "red".
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
