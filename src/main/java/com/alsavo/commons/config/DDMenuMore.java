package com.alsavo.commons.config;

/**
 * The "more" rows of the launcher: the modules past the first four.
 */
public class DDMenuMore {

    public int style;
    public float layoutWHScale;
    /**
     * With 4 per row, ten further modules fill three rows, the last holding two.
     */
    public int eachLineCount;
    public int itemGravity;
    public int padding;
    public int height;
    public int width;
    public int iconTextSpace;
    public float textSize;
    public DDDivider divider;
    public int marginLeft;
    public int marginRight;
}
