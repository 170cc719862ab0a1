package com.alsavo.context;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the app; subclasses set NAME in their constructor.
 */
public class DDSharePreference {

    /**
     * Read on every access, so a value set in a subclass constructor applies to every call.
     */
    protected String NAME = "dd-share";

    public DDSharePreference() {
    }

    protected SharedPreferences getPreferences() {
        // Needs DDApplication.app, so this works only after the application's onCreate.
        return DDApplication.app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes in the background, but the new value can be read at once.
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
