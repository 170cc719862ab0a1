/*
 * Builds the filter pages as DDSubContainerScaleList, with the same top and bottom padding rules
 * as DDContainerSingleList.
 */
package com.alsavo.ui.container;

import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.ui.utils.DDScreenUtils;

/**
 * 放大条目的列表
 **/
public class DDContainerScaleList extends DDContainerListBase<DDSubContainerScaleList> {

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public DDSubContainerScaleList getSubContainer(DDOptionsBean option, int position, int paddingTop, int paddingBottom) {
        DDSubContainerScaleList container = new DDSubContainerScaleList(getActivity(), module, listConfig, component);
        // A top module ignores the incoming padding and uses only its scaled listPaddingTop.
        // Otherwise the action bar height, when shown, and listPaddingTop are added to the
        // incoming value.
        if (module != null && module.isTop) {
            paddingTop = DDScreenUtils.to320(module.listPaddingTop);
        } else {
            if (!isNotHaveActionbar) {
                paddingTop = paddingTop + actionBar.getBarHeight();
            }
            paddingTop = paddingTop + DDScreenUtils.to320(module.listPaddingTop);
        }
        // The bottom padding is the scaled uiPaddingBottom when an action bar is shown, and
        // otherwise the caller's paddingBottom.
        container.setPadding(paddingTop,
                !isNotHaveActionbar ? DDScreenUtils.to320(module.uiPaddingBottom) : paddingBottom);
        container.setOption(option);
        return container;
    }

    @Override
    protected String getContainerType() {
        return "itemscale_container";
    }
}
