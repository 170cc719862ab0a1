/*
 * Serializable style holder for the column bar, read from config.json as part of a list config; it
 * holds values and one colour helper.
 */
package com.alsavo.commons.config;

import android.content.res.ColorStateList;

import java.io.Serializable;

/**
 * The column (tab) bar of a submodules container.
 */
public class DDColumn implements Serializable {

    public int style;
    public int height;
    public int textSize;
    public int cursorType;
    public boolean isSplit;
    public int space;
    public DDColor cursorColor;
    public DDColor textCurColor;
    public DDColor textNorColor;
    public DDColor bgColor;
    public DDColor bg;

    /**
     * Built on each call; with no textCurColor the pressed and selected states fall back to the
     * normal colour.
     */
    public ColorStateList getTextColor() {
        return DDColor.textColors(textCurColor, textNorColor);
    }
}
