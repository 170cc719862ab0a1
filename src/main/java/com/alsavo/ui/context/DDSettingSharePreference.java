package com.alsavo.ui.context;

import com.alsavo.context.DDSharePreference;

/**
 * The app's settings under the file name "dd-setting": the device's last known location.
 */
public class DDSettingSharePreference extends DDSharePreference {

    private static final String KEY_LAT = "loc_lat";
    private static final String KEY_LON = "loc_lon";

    private static DDSettingSharePreference sharePreference;

    public DDSettingSharePreference() {
        // NAME picks the "dd-setting" file and must be set before getPreferences is used.
        NAME = "dd-setting";
    }

    public static DDSettingSharePreference getSp() {
        // It is created lazily without locking, so call it from one thread.
        if (sharePreference == null) {
            sharePreference = new DDSettingSharePreference();
        }
        return sharePreference;
    }

    /** Latitude of the last known location, null when none is stored. */
    public String getLocLat() {
        return getPreferences().getString(KEY_LAT, null);
    }

    /** Longitude of the last known location, null when none is stored. */
    public String getLocLon() {
        return getPreferences().getString(KEY_LON, null);
    }

    public void setLocation(String lat, String lon) {
        // Both coordinates go in one edit, so they are stored together. apply writes to disk in
        // the background.
        getPreferences().edit().putString(KEY_LAT, lat).putString(KEY_LON, lon).apply();
    }
}
