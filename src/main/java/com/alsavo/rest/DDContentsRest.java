/*
 * Builds requests to the content server and turns their text answers into JSON for the caller's
 * ObjectRCB. Component requests go through send, which names a cache file after a hash of method,
 * URL and body, and passes on both cached and network answers once they are parsed. Like requests
 * go through zan, which parses with Gson and uses no cache. A network answer that fails to parse
 * reaches onError as code 0 with the fixed message, while a cached answer that fails to parse is
 * dropped.
 */
package com.alsavo.rest;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.http.DDHttp;
import com.alsavo.http.DDUrlBuilder;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.utils.DDUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The content server's API at appConfig.api.clientApiV3 + "/" + appInfo.guid: components and
 * likes. Component answers are kept in the cache dir, one file per request, and handed to onCache
 * before the network answers.
 */
public class DDContentsRest {

    private static final String MSG_BAD_DATA = "数据解析失败，请稍后重试";

    /**
     * GET components/{id}?params: the whole component, the first page of its items.
     */
    public static void getComponents(String id, Map<String, String> params, ObjectRCB<JSONObject> rcb) {
        StringBuilder url = new StringBuilder(api().add("components").add(id).toString());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The first entry opens the query with '?' and later ones join with '&'. Keys and
                // values are URL-encoded, so id 7 with params {page=2, q=a b} gives
                // .../components/7?page=2&q=a+b, in the map's iteration order.
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        // GET requests carry no body and are always cached.
        send("GET", url.toString(), null, true, rcb);
    }

    /**
     * POST components {"params", "page", "size"}: a page of the components the params name; only
     * a refresh is cached.
     */
    public static void getComponents(JSONArray params, int page, int size, boolean isRefresh, ObjectRCB<JSONObject> rcb) {
        String body;
        try {
            body = new JSONObject().put("params", params).put("page", page).put("size", size).toString();
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        // Only a refresh gets a cache file, so later pages always come from the network.
        send("POST", api().add("components").toString(), body, isRefresh, rcb);
    }

    /**
     * POST contents/{id}/like: {"content_id", "like_count", "is_like": true}.
     */
    public static void createZan(String contentId, ObjectRCB<JsonObject> rcb) {
        zan("POST", contentId, rcb);
    }

    /**
     * DELETE contents/{id}/like: {"content_id", "like_count", "is_like": false}.
     */
    public static void cancelZan(String contentId, ObjectRCB<JsonObject> rcb) {
        zan("DELETE", contentId, rcb);
    }

    private static void zan(String method, String contentId, final ObjectRCB<JsonObject> rcb) {
        DDHttp.request(method, api().add("contents").add(contentId).add("like").toString(), null, null, new ObjectRCB<String>() {
            @Override
            public void onSuccess(String t) {
                JsonObject json;
                try {
                    // A malformed answer throws a RuntimeException, which is turned into null so
                    // that both kinds of failure end in the same error.
                    json = new Gson().fromJson(t, JsonObject.class);
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null) {
                    rcb.onError(new NetCode(0, MSG_BAD_DATA));
                } else {
                    rcb.onSuccess(json);
                }
            }

            @Override
            public void onError(NetCode code) {
                rcb.onError(code);
            }
        });
    }

    private static void send(String method, String url, String body, boolean useCache, final ObjectRCB<JSONObject> rcb) {
        File cache = null;
        if (useCache) {
            File dir = new File(DDUIApplication.getApp().getCacheDir(), "rest");
            // The file name is the MD5 of method, URL and body joined by spaces. A GET's null body
            // becomes the text "null", so "GET <url> null" names its file, and the same request
            // always maps to the same file.
            cache = new File(dir, DDUtil.md5(method + " " + url + " " + body));
        }
        DDHttp.request(method, url, body, cache, new ObjectRCB<String>() {
            @Override
            public void onSuccess(String t) {
                JSONObject json = parse(t);
                if (json == null) {
                    rcb.onError(new NetCode(0, MSG_BAD_DATA));
                } else {
                    rcb.onSuccess(json);
                }
            }

            @Override
            public void onError(NetCode code) {
                rcb.onError(code);
            }

            @Override
            public void onCache(String t) {
                // Cached text that no longer parses is ignored rather than reported, so in that
                // case only the network answer reaches the caller.
                JSONObject json = parse(t);
                if (json != null) {
                    rcb.onCache(json);
                }
            }
        });
    }

    private static DDUrlBuilder api() {
        // DDConfig is read on every call, so the base URL always follows the current clientApiV3
        // and guid, with the caller's path segments added after them.
        return new DDUrlBuilder(DDConfig.appConfig.api.clientApiV3).add(DDConfig.appConfig.appInfo.guid);
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty string. UTF-8 is a charset every Java platform must
            // support, so this catch is not reached in practice.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
