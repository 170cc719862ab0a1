package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * The drop-down panel of a filter menu, including its price range inputs.
 */
public class DDFilterPanel implements Serializable {

    public int itemHeight;
    public DDDivider divider;
    public DDColor strokeColor;
    public int strokeWidth;
    public int cornerRadius;
    public int textSize;
    public DDColor textCurColor;
    public DDColor textNorColor;
    public DDColor bg;
    /**
     * The input box and button styles are for the min/max inputs of a "price" column.
     */
    public DDColor inputBoxBg;
    public int inputCornerRadius;
    public DDColor buttonBg;
    public DDColor buttonTextColor;
    public int btnCornerRadius;
    public DDColor textHintColor;
}
