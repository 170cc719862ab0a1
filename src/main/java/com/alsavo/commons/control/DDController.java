package com.alsavo.commons.control;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.ui.container.DDContainerBase;
import com.alsavo.ui.container.DDContainerScaleList;
import com.alsavo.ui.container.DDContainerSingleList;
import com.alsavo.ui.container.DDContainerSubmodules1;
import com.alsavo.ui.container.DDContainerSubmodules2;
import com.alsavo.ui.container.DDContainerWaterFallList;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.dweather.DDWeatherActivity;
import com.alsavo.ui.dweather.DDWeatherCityActivity;
import com.alsavo.ui.search.DDSearchActivity;
import com.alsavo.ui.utils.DDUri;

/**
 * Opens the app's screens: module containers by their container type, links, search and weather.
 */
public class DDController {

    /**
     * The container fragment for the module's container type, or null for an unknown type. A
     * sub-modules module takes style 2 (tab strip) when its list style is 2, else style 1
     * (segmented tabs).
     */
    public static Fragment getModuleFragment(DDModule module, DDComponentConfig config, boolean isNotHaveActionbar, boolean isShowBack) {
        DDContainerBase fragment = null;
        if ("list_container".equals(module.type)) {
            fragment = new DDContainerSingleList();
        } else if ("itemscale_container".equals(module.type)) {
            fragment = new DDContainerScaleList();
        } else if ("waterfall_container".equals(module.type)) {
            fragment = new DDContainerWaterFallList();
        } else if ("submodules_container".equals(module.type)) {
            // config.style must be a DDListConfig or a subclass here, or the cast throws.
            if (config != null && config.style != null && ((DDListConfig) config.style).getStyle() == 2) {
                fragment = new DDContainerSubmodules2<Object>();
            } else {
                fragment = new DDContainerSubmodules1<Object>();
            }
        }
        // An unknown type returns null without setModule, so callers must handle null.
        if (fragment != null) {
            fragment.setModule(module, config, isNotHaveActionbar, isShowBack);
        }
        return fragment;
    }

    /**
     * Opens a link: app module links in the app, anything else (web, sms:, tel:, mailto:) with
     * the system.
     */
    public static void switchWindow(Context context, String link) {
        // A null or empty link does nothing.
        if (link == null || link.length() == 0) {
            return;
        }
        // App links go through DDUri so they open inside the app rather than through a system
        // intent.
        if (link.startsWith(DDUri.SCHEME + ":")) {
            DDUri.open(context, link, null);
            return;
        }
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // When no app can handle the link, a toast is shown instead of letting the exception
            // escape.
            DDToast.showToast(context, "无法打开 " + link);
        }
    }

    public static void goToSearch(Context context) {
        start(context, new Intent(context, DDSearchActivity.class));
    }

    /**
     * The stored weather of the first city.
     */
    public static void goToWeather(Context context) {
        start(context, new Intent(context, DDWeatherActivity.class));
    }

    /**
     * The city manager: add, remove and pick the first city.
     */
    public static void goToWeatherCityManager(Context context) {
        start(context, new Intent(context, DDWeatherCityActivity.class));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
