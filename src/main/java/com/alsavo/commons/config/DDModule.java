package com.alsavo.commons.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.alsavo.context.DDApplication;

import java.io.Serializable;

/**
 * A module of the app as the config lists it; type is its container type (list_container,
 * itemscale_container, waterfall_container or submodules_container).
 */
public class DDModule implements Serializable {

    public String id;
    public String name;
    /**
     * Any value other than the four container types gives no fragment in
     * DDController.getModuleFragment.
     */
    public String type;
    public boolean isTop;
    public int listPaddingTop;
    public int uiPaddingBottom;
    public String icon;
    public DDColor textNorColor;
    public DDColor textCurColor;
    public DDColor bgNorColor;
    public DDColor bgPreColor;
    public DDColor themeColor;

    public ColorStateList getTextColor() {
        return DDColor.textColors(textCurColor, textNorColor);
    }

    public Drawable getBackgroundColor() {
        // Pressed and selected use bgPreColor; without it, the normal colour shows in every state.
        return DDColor.backgrounds(null, bgNorColor, bgPreColor);
    }

    /**
     * The module's icon (see DDApplication.getDrawable), null when it has none.
     */
    public Drawable getIconDrawable(Context context) {
        // The icon name goes with appConfig's guid; before DDConfig.init the guid passed is null.
        return DDApplication.getDrawable(icon,
                DDConfig.appConfig == null ? null : DDConfig.appConfig.appInfo.guid);
    }
}
