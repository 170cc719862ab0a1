/*
 * Numbers item view types in one flat sequence: each component_ui owns a block of STYLES[i] types,
 * in UIS order. getCmpItemViewIndex gives an offset into that block, and getCmpItemView builds the
 * matching holder. The count, the index and the switch must stay in step with UIS and STYLES; a
 * change to one needs the others.
 */
package com.alsavo.commons.control;

import android.content.Context;

import com.alsavo.app.list.ItemView14;
import com.alsavo.app.list.v2.ItemView2;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.search_item.ItemView7_1;
import com.alsavo.search_item.ItemView7_2;
import com.alsavo.search_item.ItemView7_3;
import com.alsavo.search_item.ItemView7_4;
import com.alsavo.search_item.ItemView7_5;
import com.alsavo.search_item.ItemView7_6;
import com.alsavo.search_item.ItemView7_7;
import com.alsavo.ui.component.v2.CmpItemView1_1;
import com.alsavo.ui.component.v2.CmpItemView1_2;
import com.alsavo.ui.component.v2.CmpItemView1_3;
import com.alsavo.ui.component.v2.CmpItemView1_4;
import com.alsavo.ui.component.v2.DDComponentFilterMenu;
import com.alsavo.ui.component.v2.DDComponentSearch;
import com.alsavo.ui.listview.ViewHolder;

/**
 * Maps a list item's component_ui and style to its item view. Every list container type
 * (list_container, itemscale_container, waterfall_container, and the lists a submodules_container
 * shows) uses the same item views, so the view types are the same for all of them: one per
 * (component_ui, style). An unknown component_ui is shown as list_1.
 */
public class DDComponentController {

    /**
     * These are the component_ui values as the server sends them; their order in UIS, not here,
     * fixes the numbering.
     */
    public static final String UI_LIST = "list_1";
    public static final String UI_NAV = "nav_1";
    public static final String UI_LIST_2 = "list_2";
    public static final String UI_SEARCH_ITEM = "search_item";
    public static final String UI_VIDEO = "video";
    public static final String UI_SEARCH = "search";
    public static final String UI_FILTER_MENU = "filter_menu";

    // component_ui names in view type order and the number of styles of each
    private static final String[] UIS = {UI_LIST, UI_NAV, UI_LIST_2, UI_SEARCH_ITEM, UI_VIDEO, UI_SEARCH, UI_FILTER_MENU};
    /**
     * list_1 takes types 0-3, nav_1 4-7, list_2 8-13, search_item 14-20, video 21-23, search 24
     * and filter_menu 25, so 26 in all.
     */
    private static final int[] STYLES = {4, 4, 6, 7, 3, 1, 1};

    /**
     * The sum of STYLES is 26 for any container type, and every index from getCmpItemViewIndex is
     * below it.
     */
    public static int getCmpItemViewCount(String containerType) {
        int count = 0;
        for (int styles : STYLES) {
            count += styles;
        }
        return count;
    }

    /**
     * The start of the UI's block plus style minus 1. For example, search_item style 3 gives 4+4+6
     * = 14, then 14+3-1 = 16. An unknown UI falls to list_1 and an out-of-range style to 1, so the
     * result stays within 0..25.
     */
    public static int getCmpItemViewIndex(String containerType, String component_ui, int styleOrIndex, int contentPosition) {
        int ui = indexOf(component_ui);
        int index = 0;
        for (int i = 0; i < ui; i++) {
            index += STYLES[i];
        }
        return index + style(ui, styleOrIndex) - 1;
    }

    /**
     * Builds the holder for the same (UI, style) pair the index names. list_2, video, search and
     * filter_menu use one class whatever the style, and nav_1 shares list_1's classes within its
     * own block.
     */
    public static ViewHolder getCmpItemView(String containerType, String component_ui, int styleOrIndex, Context context,
                                            DDModule module, DDListConfig listConfig, int contentPosition) {
        int ui = indexOf(component_ui);
        int style = style(ui, styleOrIndex);
        // Switching on UIS[ui] instead of component_ui sends an unknown or null name to the
        // default branch as list_1.
        switch (UIS[ui]) {
            case UI_LIST_2:
                return new ItemView2(context, module, listConfig);
            case UI_VIDEO:
                return new ItemView14(context, module, listConfig);
            case UI_SEARCH:
                return new DDComponentSearch(context, module, listConfig);
            case UI_FILTER_MENU:
                return new DDComponentFilterMenu(context, module, listConfig);
            case UI_SEARCH_ITEM:
                switch (style) {
                    case 2:
                        return new ItemView7_2(context, module, listConfig);
                    case 3:
                        return new ItemView7_3(context, module, listConfig);
                    case 4:
                        return new ItemView7_4(context, module, listConfig);
                    case 5:
                        return new ItemView7_5(context, module, listConfig);
                    case 6:
                        return new ItemView7_6(context, module, listConfig);
                    case 7:
                        return new ItemView7_7(context, module, listConfig);
                    // Only style 1 reaches here, since style() keeps values within 1..7.
                    default:
                        return new ItemView7_1(context, module, listConfig);
                }
            default:
                // list_1 and nav_1
                switch (style) {
                    case 2:
                        return new CmpItemView1_2(context, module, listConfig);
                    case 3:
                        return new CmpItemView1_3(context, module, listConfig);
                    case 4:
                        return new CmpItemView1_4(context, module, listConfig);
                    // Only style 1 reaches here, since style() keeps values within 1..4.
                    default:
                        return new CmpItemView1_1(context, module, listConfig);
                }
        }
    }

    /**
     * Calling equals on the constant means a null name returns 0 instead of throwing.
     */
    private static int indexOf(String component_ui) {
        for (int i = 0; i < UIS.length; i++) {
            if (UIS[i].equals(component_ui)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The style (1 to the number of styles of the component_ui); one out of range is style 1.
     */
    private static int style(int ui, int styleOrIndex) {
        // For example, nav_1 (4 styles) with 6, 0 or -2 gives 1, and with 3 gives 3.
        return styleOrIndex >= 1 && styleOrIndex <= STYLES[ui] ? styleOrIndex : 1;
    }
}
