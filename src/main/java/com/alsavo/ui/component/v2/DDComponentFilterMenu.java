/*
 * Wraps a DDFilterMenuView as a list component, building one DDFilterBean per child item and
 * initialising the menu either inside the row or in a floating container. The menu view is created
 * lazily by getComponentView or initView, and setFilterHelper, setVisibility and getView all work
 * on that one instance. One of those two creators therefore has to run before a helper is attached
 * or visibility is set.
 */
package com.alsavo.ui.component.v2;

import android.content.Context;
import android.view.View;

import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.ui.filter.DDFilterHelper;
import com.alsavo.ui.filter.view.DDFilterMenuView;

import java.util.ArrayList;

/**     
 * 过滤条容器View
 */

public class DDComponentFilterMenu extends DDCmpBaseItem {
    
    private DDFilterHelper filterHelper;
    private DDFilterMenuView filterMenuView;
    private DDFilterBean filterBean;
    private DDListConfig listConfig;
    public DDComponentFilterMenu(Context mContext, DDModule module, DDListConfig listConfig) {
        super(mContext, module, listConfig);
        this.listConfig = listConfig;
    }

    @Override
    public void setData(int group, Object bean) {
        super.setData(group, bean);
        // super.setData has put the menu view into the row, creating it if need be, so it is set here.
        if (filterMenuView != null) {
            ArrayList<DDFilterBean> filterBeans = new ArrayList<DDFilterBean>();
            // The bean list is rebuilt on every bind, one per cmpItems entry in order, and applied
            // with cmpCfg in the in-row mode.
            for (DDComponentBean compBean : mComponentBean.cmpItems) {
                DDFilterBean filterBean = new DDFilterBean(compBean.item);
                filterBeans.add(filterBean);
            }
            filterMenuView.initFilterMenuView(cmpCfg, filterBeans, DDFilterMenuView.TAG_IN_CONTAIN);
        }
    }

    @Override
    protected View getComponentView() {
        if (filterMenuView == null) {
            filterMenuView = new DDFilterMenuView(mContext);
        }
        return filterMenuView;
    }

    public void setFilterHelper(DDFilterHelper filterHelper) {
        this.filterHelper = filterHelper;
        // Needs the menu view to exist already; with filterMenuView still null this throws
        // NullPointerException.
        filterMenuView.setFilterHelper(filterHelper);
        filterHelper.addFilterView(filterMenuView);
    }
    
    public void initView(DDComponentBean filterBeanCmp){
        ArrayList<DDFilterBean> filterBeans = new ArrayList<DDFilterBean>();
        for (DDComponentBean compBean : filterBeanCmp.cmpItems) {
            DDFilterBean filterBean = new DDFilterBean(compBean.item);
            filterBeans.add(filterBean);
        }
        // Only a new view is created and initialised, in floating mode; an existing view keeps its
        // earlier setup. The cast throws ClassCastException unless listConfig is a DDComponentCfg.
        if (filterMenuView == null) {
            filterMenuView = new DDFilterMenuView(mContext);
            filterMenuView.initFilterMenuView((DDComponentCfg)listConfig, filterBeans, DDFilterMenuView.TAG_FLOAT_CONTAIN);
        }
    }
    
    public void setVisibility(int visibility){
        filterMenuView.setVisibility(visibility);
    }

    public DDFilterMenuView getView() {
        return filterMenuView;
    }
}
