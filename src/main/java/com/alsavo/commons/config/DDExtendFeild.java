/*
 * Plain Serializable data read from the lineConfigs of a list config; nothing here computes, so
 * each value's meaning rests with the code that lays out extension lines.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * One extension field of a list item: which value key it shows, how (type, style) and its look.
 */
public class DDExtendFeild implements Serializable {

    public String key;
    public String type;
    public String style;
    public String text;
    public String indexContent;
    public String appendValue;
    public String icon;
    public String iconHeight;
    public String iconTextSpace;
    public float whScale;
    public String textSize;
    public String valueSize;
    /**
     * Colours are DDColor, so a missing or unreadable colour string becomes transparent once it is
     * turned into an int.
     */
    public DDColor textColor;
    public DDColor valueColor;
    public DDColor layoutNorBg;
    public DDColor layoutPreBg;
    public DDColor strokeColor;
    /**
     * These take the form DDColor.getDrawable expects, where a width or radius of 0 means no
     * border or square corners.
     */
    public int strokeWidth;
    public int cornerRadius;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public String marginLeft;
    public String marginRight;
    public float picHWScale;
    public int picCornerRadius;
    public String dateFormat;
    public String priceUnit;
    public String priceSymbol;
    public float fatherWScale;
    public float fieldWHScale;
    public String textAlignment;
    public String textDirection;
    public String uri;
    public float lineSpace;
}
