package com.alsavo.commons.config;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One line of extension fields, split into left, center and right groups.
 */
public class DDExtendLine implements Serializable {

    public ArrayList<DDExtendFeild> left;
    public ArrayList<DDExtendFeild> center;
    public ArrayList<DDExtendFeild> right;
    public String lineNum;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int paddingTop;
    public int paddingBottom;

    /**
     * True when no group holds a field.
     */
    public boolean isEmpty() {
        // A null group counts the same as an empty one, so the config may leave out groups a line
        // does not use.
        return (left == null || left.isEmpty()) && (center == null || center.isEmpty())
                && (right == null || right.isEmpty());
    }
}
