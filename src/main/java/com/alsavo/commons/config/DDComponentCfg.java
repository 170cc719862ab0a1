package com.alsavo.commons.config;

import android.content.res.ColorStateList;

/**
 * The style of a component that is not a plain list (filter node, filter menu, search): the list
 * style plus its bar, border and text colours.
 */
public class DDComponentCfg extends DDListConfig {

    /**
     * Extends DDListConfig, so a filter or search component can be passed wherever a list config
     * is expected.
     */
    public String name;
    public boolean isVisiable;
    public int height;
    public int textSize;
    public int cursorType;
    public DDColor cursorColor;
    public boolean isSplit;
    public int space;
    public DDColor bg;
    public DDColor strokeColor;
    public int strokeWidth;
    public int cornerRadius;
    public DDColor textNorColor;
    public DDColor textCurColor;
    public DDFilterPanel filterPanel;

    /**
     * Same state rule as the other configs: pressed and selected use textCurColor.
     */
    public ColorStateList getTextColor() {
        return DDColor.textColors(textCurColor, textNorColor);
    }
}
