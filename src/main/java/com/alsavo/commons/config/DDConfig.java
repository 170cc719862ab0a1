package com.alsavo.commons.config;

import android.content.Context;
import android.util.DisplayMetrics;

import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.http.DDHttp;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.utils.DDJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * The app's config, read once at start from the asset config.json.
 */
public class DDConfig {

    private static final String ASSET = "config.json";

    public static DDAppConfig appConfig;
    public static DDMenu menu;
    public static List<DDModule> moduleList;
    private static JSONObject components;

    private static class Root {
        DDAppConfig appConfig;
        DDMenu menu;
        List<DDModule> moduleList;
    }

    /**
     * Reads the config asset and takes the screen size for DDScreenUtils; an unreadable config
     * stops the app.
     */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Set before the config is read, so the screen values are in place even when init throws.
        DDScreenUtils.WIDTH = dm.widthPixels;
        DDScreenUtils.DENSITY = dm.density;
        String text;
        try {
            text = DDHttp.read(context.getAssets().open(ASSET));
            // components stays raw JSON; a module's part becomes a DDComponentConfig only when
            // asked for.
            components = new JSONObject(text).optJSONObject("components");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + ASSET, e);
        }
        // The same text is parsed a second time, this time into the typed beans.
        Root root = DDJsonUtils.parseBean(text, Root.class);
        if (root == null) {
            throw new IllegalStateException("cannot parse " + ASSET);
        }
        appConfig = root.appConfig;
        menu = root.menu;
        moduleList = root.moduleList;
    }

    /**
     * The component config of a module (components[moduleId]), null when it has none.
     */
    public static DDComponentConfig getComponentConfig(String moduleId) {
        // Before init, or for a null id, this gives null instead of throwing.
        JSONObject json = components == null || moduleId == null ? null : components.optJSONObject(moduleId);
        // A new config is built on every call, so two calls never return the same instance.
        return json == null ? null : new DDComponentConfig(json);
    }
}
