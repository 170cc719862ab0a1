package com.alsavo.commons.config;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The style of a list component: item layout style, texts, index picture, margins and paddings
 * (Strings on a 320-wide design) and the item backgrounds.
 */
public class DDListConfig implements Serializable {

    private int style;

    public DDText title;
    public DDText brief;
    public DDIndexPic indexPic;
    public DDColumn column;
    public DDDivider divider;
    public String marginLeft;
    public String marginRight;
    public String marginTop;
    public String marginBottom;
    public String itemPaddingLeft;
    public String itemPaddingRight;
    public String itemPaddingTop;
    public String itemPaddingBottom;
    public int itemMinHeight;
    public int itemMaxHeight;
    /**
     * Boxed so it can stay null when unset; unbox it only after a null check.
     */
    public Integer eachLineCount;
    public DDColor itemNorBg;
    public DDColor itemPreBg;
    /**
     * Extension lines shown below each item's content (DDExtendUtils.getExtendLineContainerLayout).
     */
    public ArrayList<DDExtendLine> lineConfigs;

    /**
     * Index of the item layout among the layouts of the component's item view.
     */
    public int getStyle() {
        // Zero-based: DDComponentBean.getStyleOrIndex adds 1, so style 0 picks item view style 1.
        return style;
    }

    /**
     * A list can be drawn only when it has an index picture style, which every item view reads.
     */
    public boolean isValid() {
        return indexPic != null;
    }

    /**
     * Item background: itemPreBg when pressed or selected, else itemNorBg.
     */
    public StateListDrawable getBackgroundColor(Context context) {
        // Without itemPreBg, the normal background shows in every state.
        return DDColor.backgrounds(context, itemNorBg, itemPreBg);
    }
}
