package com.alsavo.commons.config;

/**
 * Next view ids of the left, right and center fields of an extension line, for layout rules: the
 * views check for the start ids (400, 500, 600) to anchor the first field at the parent's edge.
 */
public class DDExtendViewId {

    /**
     * Not final, because these hold the next id to hand out.
     */
    public static int LEFT_ID = 400;
    public static int Right_ID = 500;
    public static int CENTER_ID = 600;
}
