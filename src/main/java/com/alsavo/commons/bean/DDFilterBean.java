package com.alsavo.commons.bean;

import com.alsavo.commons.v2.bean.DDContentBean;

import java.util.List;

/**
 * One column of a filter component, built from its content item: a title, a type ("price" is a
 * min/max range, anything else a list of options) and the options; the user's choice is kept in
 * currentIndex, minPrices and maxPrices.
 */
public class DDFilterBean {
    public String title;
    public String type;
    public List<DDOptionsBean> options;
    public int currentIndex;
    public int minPrices;
    public int maxPrices;

    public DDFilterBean(DDContentBean item) {
        title = item.getTitle();
        // A missing type becomes "" so comparing it with "price" needs no null check; such a
        // column is then an options column.
        type = item.getValue("type") == null ? "" : item.getValue("type");
        options = item.getOptions();
    }
}
