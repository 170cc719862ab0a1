package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * Style of a text view: size in sp, colour and the most lines shown
 * (0 = no limit).
 */
public class DDText implements Serializable {

    /**
     * Given in sp, so the size follows the user's font scale.
     */
    public int textSize;
    public DDColor textColor;
    public int lines;
}
