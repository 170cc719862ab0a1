package com.alsavo.commons.v2.bean;

import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.v2.config.DDComponentConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A component as the content server answers it: {"id", "component_ui", "style", "cmpItems":
 * [child components], "items": [content items]}. Each child component and each content item
 * becomes a bean in cmpItems (children first); a content item's bean has the item and the config
 * of the component holding it. A filter component (filter_menu, filter_node) in the response, or
 * the response itself being one, is also kept as filterCmp; its items are its columns.
 */
public class DDComponentBean {

    public DDComponentConfig config;
    public DDContentBean item;
    public List<DDComponentBean> cmpItems = new ArrayList<DDComponentBean>();
    public DDComponentBean filterCmp;

    private int count;
    private int contentPosition;

    public DDComponentBean(JSONObject json, DDComponentConfig config, boolean isRefresh) {
        this(json, config, null, isRefresh);
    }

    /**
     * @param config     the config of the requested component
     * @param filterBean the filter menu loaded before; on a refresh it takes the place of the
     *                   response's filter_menu child, or comes first when there is none
     */
    public DDComponentBean(JSONObject json, DDComponentConfig config, DDComponentBean filterBean, boolean isRefresh) {
        this.config = config;
        // A null response leaves the bean empty: count 0, no children, no filterCmp.
        if (json == null) {
            return;
        }
        // filterBean is used only on a refresh; a first load parses the response's own
        // filter_menu.
        parse(json, config, isRefresh ? filterBean : null);
        if (isFilter(json.optString("component_ui"))) {
            // A filter's items are its columns, not content items, so the count that parse gave is
            // dropped.
            count = 0;
            // A separate bean holds the columns, built from the same JSON, while this bean keeps
            // the parsed children.
            filterCmp = new DDComponentBean(configOf(json, config));
            filterCmp.parse(json, config, null);
        }
        // When parse already put filterBean in place of a filter_menu child, it is filterCmp and
        // must not be added twice; otherwise the same earlier bean goes first, so what it holds
        // carries over.
        if (isRefresh && filterBean != null && filterCmp != filterBean) {
            cmpItems.add(0, filterBean);
            filterCmp = filterBean;
        }
    }

    private DDComponentBean(DDComponentConfig config) {
        this.config = config;
    }

    private void parse(JSONObject json, DDComponentConfig root, DDComponentBean filterBean) {
        JSONArray children = json.optJSONArray("cmpItems");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            DDComponentConfig childConfig = configOf(child, root);
            DDComponentBean bean;
            // On a refresh the earlier menu bean replaces the new filter_menu child and is not
            // parsed again.
            if (filterBean != null && childConfig.isFilterMenu()) {
                bean = filterBean;
            } else {
                bean = new DDComponentBean(childConfig);
                bean.contentPosition = i;
                bean.parse(child, root, filterBean);
            }
            // A filter child's items are its columns, so its count is not added.
            if (isFilter(childConfig.component_ui)) {
                filterCmp = bean;
            } else {
                count += bean.count;
                // A direct filter child always replaces filterCmp; a nested one is taken only when
                // none is set yet.
                if (filterCmp == null) {
                    filterCmp = bean.filterCmp;
                }
            }
            cmpItems.add(bean);
        }
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            // Items take the config of the component holding them, not the root config.
            DDComponentBean bean = new DDComponentBean(config);
            bean.item = new DDContentBean(items.optJSONObject(i));
            bean.contentPosition = i;
            // Each item counts 1, so a parent with two non-filter children of 3 and 5 items plus 2
            // items of its own counts 10.
            bean.count = 1;
            cmpItems.add(bean);
            count++;
        }
    }

    /**
     * The config the requested component names for a child of that id (its filter node or menu),
     * else the child's own.
     */
    private static DDComponentConfig configOf(JSONObject json, DDComponentConfig root) {
        String id = json.optString("id");
        // A child with the id of the requested component's filter menu or node shares that config
        // object instead of one built from its JSON.
        if (root != null && root.hasFilterMenu() && id.equals(root.getCmpFilterMenuConfig().id)) {
            return root.getCmpFilterMenuConfig();
        }
        if (root != null && root.hasFilterNode() && id.equals(root.getCmpFilterNodeConfig().id)) {
            return root.getCmpFilterNodeConfig();
        }
        return new DDComponentConfig(json);
    }

    /**
     * null gives false.
     */
    private static boolean isFilter(Object componentUi) {
        return "filter_menu".equals(componentUi) || "filter_node".equals(componentUi);
    }

    public DDContentBean getItem() {
        return item;
    }

    /**
     * The number of content items in this response (a filter component's columns not counted).
     */
    public int getCount() {
        return count;
    }

    /**
     * The item view's style (1 = the list config's first layout) for an item, 1 for a component
     * shown as one row (search, filter_menu).
     */
    public int getStyleOrIndex(String componentUi, DDListConfig listConfig) {
        // Child components, which have no item, and lists without a config use style 1.
        if (item == null || listConfig == null) {
            return 1;
        }
        // Every item of a list gets the same style; componentUi does not change it.
        return listConfig.getStyle() + 1;
    }

    /**
     * The position of the item (or child component) within the component holding it.
     */
    public int getContentPosition() {
        return contentPosition;
    }
}
