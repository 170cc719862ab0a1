/*
 * Static helpers that call DDContentsRest.getComponents, wrap each JSONObject response in a
 * DDComponentBean and pass it to the caller's ObjectRCB. Network success, error and cache
 * callbacks are relayed separately, and a null caller callback is tolerated on every path. One
 * family fetches by component id with an optional parameter map. The other family fetches paged
 * results with JSONArray params, a default page size of 20 and an optional filter bean.
 */
package com.alsavo.ui.container;

import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.rest.DDContentsRest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DDComponentLoader {

    /**
     * 加载组件数据
     *
     * @param id
     * @param component
     * @param orcb
     */
    public static void loadComponentData(final String id, final DDComponentConfig component, final ObjectRCB<DDComponentBean> orcb) {
        // Delegates with no extra request parameters.
        loadComponentData(id, null, component, orcb);
    }

    /**
     * 加载组件数据
     *
     * @param id
     * @param params    参数结果集
     * @param component
     * @param orcb
     */
    public static void loadComponentData(final String id, final Map<String, String> params, final DDComponentConfig component, final ObjectRCB<DDComponentBean> orcb) {
        DDContentsRest.getComponents(id, params, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                // The true flag marks a network result; the cache path below builds its bean with
                // false.
                DDComponentBean componentBean = new DDComponentBean(t, component, true);
                if (orcb != null)
                    orcb.onSuccess(componentBean);
            }

            @Override
            public void onError(NetCode code) {
                if (orcb != null)
                    orcb.onError(code);
            }

            @Override
            public void onCache(JSONObject t) {
                // A null cached response is dropped, so the caller gets no onCache call.
                if (t != null) {
                    DDComponentBean componentBean = new DDComponentBean(t, component, false);
                    if (orcb != null)
                        orcb.onCache(componentBean);
                }
            }
        });
    }

    public static void loadComponentData(JSONArray params, final DDComponentConfig component, int page, final ObjectRCB<DDComponentBean> orcb) {
        // Uses a default page size of 20 and no filter bean.
        loadComponentData(params, component, page, 20, orcb);
    }

    public static void loadComponentData(JSONArray params, final DDComponentConfig component, int page, int size, final ObjectRCB<DDComponentBean> orcb) {
        loadComponentData(params, component, page, size, null, orcb);
    }

    public static void loadComponentData(JSONArray params, final DDComponentConfig component, int page, final DDComponentBean filterBean, final ObjectRCB<DDComponentBean> orcb) {
        loadComponentData(params, component, page, 20, filterBean, orcb);
    }

    public static void loadComponentData(JSONArray params, final DDComponentConfig component, int page, int size, final DDComponentBean filterBean, final ObjectRCB<DDComponentBean> orcb) {
        // Only page 1 counts as a refresh, and that flag goes both to the request and to the bean.
        // Page 2, or page 0, is not a refresh.
        final boolean isRefresh = page == 1 ? true : false;
        DDContentsRest.getComponents(params, page, size, isRefresh, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                // A null response still reaches the caller as onSuccess(null), so callers must
                // handle a null bean.
                DDComponentBean componentBean = null;
                if (t != null) {
                    componentBean = new DDComponentBean(t, component, filterBean, isRefresh);
                    if (orcb != null)
                        orcb.onSuccess(componentBean);
                } else {
                    if (orcb != null)
                        orcb.onSuccess(componentBean);
                }
            }

            @Override
            public void onError(NetCode code) {
                if (orcb != null)
                    orcb.onError(code);
            }

            @Override
            public void onCache(JSONObject t) {
                // Calls the base onCache first, then builds a bean from the cached object with the
                // same filter bean and refresh flag as the network path.
                super.onCache(t);
                DDComponentBean componentBean = new DDComponentBean(t, component, filterBean, isRefresh);
                if (orcb != null)
                    orcb.onCache(componentBean);
            }
        });
    }

}
