package com.alsavo.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDController;
import com.alsavo.ui.activity.DDModuleActivity;

import java.util.Map;

/**
 * The app's links: "alsavo://module/&lt;module id&gt;" names a module, "alsavo://none" names
 * nothing; any other uri (web, tel, sms, mailto) goes to the system.
 */
public class DDUri {

    public static final String SCHEME = "alsavo";
    public static final String NONE = "alsavo://none";

    /**
     * The container fragment of the module a uri names, or null.
     */
    public static Fragment getFragmentByUri(Uri uri, boolean isNotHaveActionbar) {
        DDModule module = getModule(uri);
        if (module == null) {
            return null;
        }
        // The module's component config is looked up by the module id.
        return DDController.getModuleFragment(module, DDConfig.getComponentConfig(module.id), isNotHaveActionbar, false);
    }

    public static boolean isAlsavoNone(String uri) {
        return NONE.equals(uri);
    }

    /**
     * Opens what a uri names; "{key}" in the uri is replaced with the value of that key.
     */
    public static void open(Context context, String uri, Map<String, String> values) {
        if (uri == null || isAlsavoNone(uri)) {
            return;
        }
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                uri = uri.replace("{" + entry.getKey() + "}", entry.getValue() == null ? "" : entry.getValue());
            }
        }
        DDModule module = getModule(Uri.parse(uri));
        if (module != null) {
            Intent intent = new Intent(context, DDModuleActivity.class);
            intent.putExtra("module", module);
            // Starting an activity from a context that is not an activity needs a new task.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (!uri.startsWith(SCHEME + ":")) {
            DDController.switchWindow(context, uri);
        }
    }

    private static DDModule getModule(Uri uri) {
        // Only links with the scheme "alsavo" and the host "module" name a module.
        if (uri == null || !SCHEME.equals(uri.getScheme()) || !"module".equals(uri.getHost())) {
            return null;
        }
        // The id is the last path segment, and the first module with that id wins.
        String id = uri.getLastPathSegment();
        for (DDModule module : DDConfig.moduleList) {
            if (module.id.equals(id)) {
                return module;
            }
        }
        return null;
    }
}
