package com.alsavo.commons.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.alsavo.ui.utils.DDScreenUtils;

import java.io.Serializable;

/**
 * A colour from the config, written "#RRGGBB" or "#AARRGGBB"; a missing or unreadable value is
 * transparent.
 */
public class DDColor implements Serializable {

    public String aColor;

    public int getColor() {
        return DDScreenUtils.parseColor(aColor);
    }

    /**
     * The same colour made fully opaque.
     */
    public int getNoAlphaColor() {
        // Sets the alpha byte to FF and keeps RGB: 0x80FF0000 becomes 0xFFFF0000, and a
        // transparent 0 becomes opaque black.
        return getColor() | 0xFF000000;
    }

    public Drawable getDrawable(Context context) {
        return new ColorDrawable(getColor());
    }

    /**
     * A shape filled with this colour, with a border of strokeWidth pixels in the stroke colour
     * (none when stroke is null) and corners rounded by cornerRadius pixels.
     */
    public Drawable getDrawable(Context context, DDColor stroke, int strokeWidth, int cornerRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getColor());
        if (stroke != null && strokeWidth > 0) {
            gd.setStroke(strokeWidth, stroke.getColor());
        }
        if (cornerRadius > 0) {
            gd.setCornerRadius(cornerRadius);
        }
        return gd;
    }

    /**
     * Text colours of a selectable item: the current colour when pressed or selected, else the
     * normal colour (dark grey when the config has none).
     */
    static ColorStateList textColors(DDColor cur, DDColor nor) {
        // A missing current colour falls back to the normal one, so the text then looks the same
        // in every state.
        int norColor = nor == null ? 0xFF333333 : nor.getColor();
        int curColor = cur == null ? norColor : cur.getColor();
        // Android takes the first state set that matches, and the empty set matches everything, so
        // it must stay last.
        return new ColorStateList(new int[][] {
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_selected },
                new int[] {} }, new int[] { curColor, curColor, norColor });
    }

    /**
     * A background that shows the pressed colour when pressed or selected, else the normal one.
     */
    static StateListDrawable backgrounds(Context context, DDColor nor, DDColor pre) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable dnormal = nor == null ? new ColorDrawable(0) : nor.getDrawable(context);
        // Without a pressed colour, the one normal drawable serves every state.
        Drawable dpress = pre == null ? dnormal : pre.getDrawable(context);
        // Order matters: the empty state set added last is the fallback; added first, it would
        // hide the pressed and selected states.
        drawable.addState(new int[] { android.R.attr.state_pressed }, dpress);
        drawable.addState(new int[] { android.R.attr.state_selected }, dpress);
        drawable.addState(new int[] {}, dnormal);
        return drawable;
    }
}
