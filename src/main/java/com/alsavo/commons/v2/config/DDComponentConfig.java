package com.alsavo.commons.v2.config;

import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.utils.DDJsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The config of a component, from the app config (components[moduleId]) or from a server
 * response: {"id", "component_ui", "style", "filterNode": {...}, "filterMenu": {...}}. The style is
 * a DDComponentCfg for the component uis (search, filter_menu, filter_node), else a DDListConfig.
 * A filter node config may carry "defaultOptions": [{"title", "type", "options"}].
 */
public class DDComponentConfig {

    public String id;
    public Object style;
    public Object component_ui;

    private JSONObject json;
    private DDComponentConfig filterNode;
    private DDComponentConfig filterMenu;

    public DDComponentConfig(JSONObject json) {
        this.json = json;
        id = json.optString("id");
        // Read before the style, since isComponentUi picks the style's class. A missing key gives
        // an empty string, never null, and the style then parses as a DDListConfig.
        component_ui = json.optString("component_ui");
        JSONObject styleJson = json.optJSONObject("style");
        if (styleJson != null) {
            style = DDJsonUtils.parseBean(styleJson.toString(), isComponentUi() ? DDComponentCfg.class : DDListConfig.class);
        }
        // Nested configs are parsed the same way, so a filter node may in turn carry its own
        // filter node or menu.
        if (json.optJSONObject("filterNode") != null) {
            filterNode = new DDComponentConfig(json.optJSONObject("filterNode"));
        }
        if (json.optJSONObject("filterMenu") != null) {
            filterMenu = new DDComponentConfig(json.optJSONObject("filterMenu"));
        }
    }

    public boolean hasFilterNode() {
        return filterNode != null;
    }

    public DDComponentConfig getCmpFilterNodeConfig() {
        return filterNode;
    }

    /**
     * The filter node's options given in the config, empty when the server is to give them.
     */
    public List<DDFilterBean> getFilterOptionDefault() {
        // A new list on every call. It stays empty when there is no "defaultOptions" array.
        List<DDFilterBean> list = new ArrayList<DDFilterBean>();
        JSONArray array = json.optJSONArray("defaultOptions");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new DDFilterBean(new DDContentBean(array.optJSONObject(i))));
        }
        return list;
    }

    public boolean hasFilterMenu() {
        return filterMenu != null;
    }

    public DDComponentConfig getCmpFilterMenuConfig() {
        return filterMenu;
    }

    public boolean isFilterMenu() {
        return "filter_menu".equals(component_ui);
    }

    /**
     * A list component pages its items ("component_ui": "list").
     */
    public boolean isComponentList() {
        return "list".equals(component_ui);
    }

    /**
     * Same request without conditions: "conditions" is still sent, as an empty array.
     */
    public JSONArray getComponentParamters(DDOptionsBean option, boolean isLoadMore) {
        return getComponentParamters(null, option, isLoadMore);
    }

    /**
     * The request parameters of this component: [{"id", "conditions": [{key, operator, value}],
     * "option": {"name", "condition"}, "loadMore"}]; the option is left out when there is none.
     */
    public JSONArray getComponentParamters(List<DDConditionBean> conditions, DDOptionsBean option, boolean isLoadMore) {
        JSONObject param = new JSONObject();
        try {
            param.put("id", id);
            // The key is always present, and empty when conditions is null.
            JSONArray array = new JSONArray();
            if (conditions != null) {
                for (DDConditionBean condition : conditions) {
                    array.put(toJson(condition));
                }
            }
            param.put("conditions", array);
            if (option != null) {
                JSONObject opt = new JSONObject();
                opt.put("name", option.name);
                // A null condition is sent as JSON null rather than left out.
                opt.put("condition", toJson(option.condition));
                param.put("option", opt);
            }
            param.put("loadMore", isLoadMore);
        } catch (JSONException e) {
            // Rethrown unchecked so callers need not handle JSONException.
            throw new IllegalStateException(e);
        }
        // Always a one-element array holding this component's parameters.
        return new JSONArray().put(param);
    }

    /**
     * Only these uis take a DDComponentCfg style. Every other value, the empty one included, takes
     * DDListConfig.
     */
    private boolean isComponentUi() {
        return "search".equals(component_ui) || isFilterMenu() || "filter_node".equals(component_ui);
    }

    private static Object toJson(DDConditionBean condition) throws JSONException {
        if (condition == null) {
            return JSONObject.NULL;
        }
        return new JSONObject().put("key", condition.key).put("operator", condition.operator).put("value", condition.value);
    }
}
