package com.alsavo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class DDJsonUtils {

    /**
     * One Gson for all calls; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * The value of a key of a JSON object as text; "" when the text is no JSON object or the key
     * is missing or null.
     */
    public static String parseJsonBykey(String json, String key) {
        if (DDStringUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject obj = new JSONObject(json);
            // isNull also catches a JSON null, which optString would turn into the text "null".
            // Numbers come back as text, e.g. 12 gives "12".
            return obj.isNull(key) ? "" : obj.optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * The bean the JSON text describes (field names = JSON names); null for empty or bad JSON.
     */
    public static <T> T parseBean(String json, Class<? extends T> clazz) {
        if (DDStringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
