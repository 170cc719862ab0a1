package com.alsavo.ui.utils;

import com.alsavo.commons.config.DDModule;

public class DDThemeColorUtils {

    private static final int DEFAULT_COLOR = 0xFF3399FF;

    /**
     * The module's theme colour (progress bars and the like); a default blue when it has none.
     */
    public static int getThemeColor(DDModule module) {
        // Each link may be null, and any null falls back to the default.
        if (module == null || module.themeColor == null || module.themeColor.aColor == null) {
            return DEFAULT_COLOR;
        }
        return module.themeColor.getColor();
    }
}
