/*
 * Factory that DDComponentFilterNode calls to build the sub container for each pager page, from an
 * option, a position and paddings.
 */
package com.alsavo.ui.container;

import com.alsavo.commons.bean.DDOptionsBean;

/**
 * 筛选容器适配器
 **/
public abstract class DDContainerAdapter<T extends DDSubContainerBase> {

    public abstract T getContainer(DDOptionsBean option, int position, int paddingTop, int paddingBottom);
}
