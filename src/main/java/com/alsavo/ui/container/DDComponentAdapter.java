package com.alsavo.ui.container;

import android.widget.BaseAdapter;

import com.alsavo.commons.v2.bean.DDComponentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a list container: one DDComponentBean per row. Each content item of a component
 * (and of its child components) is a row; a component without items (search box) and a filter menu
 * are one row each.
 */
public abstract class DDComponentAdapter extends BaseAdapter {

    private List<DDComponentBean> rows = new ArrayList<DDComponentBean>();

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a bean across a refresh.
        return position;
    }

    /**
     * A refresh replaces the rows with the page's, any other page is appended.
     */
    public void appendData(DDComponentBean bean, boolean isRefresh) {
        if (isRefresh) {
            rows.clear();
        }
        // A null bean still clears the rows on a refresh and notifies, leaving the list empty.
        if (bean != null) {
            addRows(bean.cmpItems);
        }
        notifyDataSetChanged();
    }

    private void addRows(List<DDComponentBean> beans) {
        for (DDComponentBean bean : beans) {
            // A group with no item of its own is flattened into its children's rows. A filter menu
            // stays one row even with children. cmpItems must be non-null for every bean.
            if (bean.item == null && bean.cmpItems.size() > 0 && !bean.config.isFilterMenu()) {
                addRows(bean.cmpItems);
            } else {
                rows.add(bean);
            }
        }
    }
}
