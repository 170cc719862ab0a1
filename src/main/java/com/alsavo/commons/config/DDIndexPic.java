package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * The index picture of a list item; sizes on a 320-wide design, whScale = height / width.
 */
public class DDIndexPic implements Serializable {

    public boolean isVisiable;
    public boolean defaultIsVisiable;
    public int width;
    public int height;
    /**
     * Example: whScale 0.75 on a width of 100 gives a height of 75.
     */
    public float whScale;
    public int leftTopRadius;
}
