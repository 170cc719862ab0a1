package com.alsavo.ui.dialog;

/**
 * One entry of DDAlert's grid menu: icon drawable resource, title and title colour ("#RRGGBB").
 */
public class DDAlertMenuItem {

    /**
     * This is a drawable resource id; 0 shows no icon.
     */
    public int icon;
    public String title;
    /**
     * It must be parseable by Color.parseColor.
     */
    public String color;

    public DDAlertMenuItem(int icon, String title, String color) {
        this.icon = icon;
        this.title = title;
        this.color = color;
    }
}
