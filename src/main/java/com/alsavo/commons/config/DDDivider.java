/*
 * Divider style read from config: line height, side margins, background colour.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

public class DDDivider implements Serializable {

    public int height;
    public int marginLeft;
    public int marginRight;
    public DDColor bg;
}
