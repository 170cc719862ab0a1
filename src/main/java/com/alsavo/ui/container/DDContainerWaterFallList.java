/*
 * A waterfall-style list container that builds one DDSubContainerWaterFall per option and sets its
 * top and bottom padding from the module, the action bar and the values passed in.
 */
package com.alsavo.ui.container;

import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.ui.utils.DDScreenUtils;

/**
 * 瀑布流
 */
public class DDContainerWaterFallList extends DDContainerListBase<DDSubContainerWaterFall> {

    @Override
    protected String getContainerType() {
        return "waterfall_container";
    }

    @Override
    public DDSubContainerWaterFall getSubContainer(DDOptionsBean option, int position, int paddingTop, int paddingBottom) {
        DDSubContainerWaterFall container = new DDSubContainerWaterFall(mActivity, module, listConfig, component);
        if (module != null && module.isTop) {// 作为顶模，直接设置padding处理
            paddingTop = DDScreenUtils.to320(module.listPaddingTop);
        } else {// 非顶模，需要考虑actionbar的高度
            if (!isNotHaveActionbar) {// 有actionbar时以其高度为起点
                paddingTop = actionBar.getBarHeight();
            }
            paddingTop += DDScreenUtils.to320(module.listPaddingTop);
        }
        container.setPadding(paddingTop,
                !isNotHaveActionbar ? DDScreenUtils.to320(module.uiPaddingBottom) : paddingBottom);
        container.setOption(option);
        return container;
    }

}
