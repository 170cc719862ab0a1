package com.alsavo.loc;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.alsavo.ui.context.DDSettingSharePreference;
import com.alsavo.ui.context.DDUIApplication;
import com.baidu.location.BDLocation;

import java.util.List;

/**
 * Finds the city of the device's last known location, off the main thread, and reports it on the
 * main thread; with no fix (or no city for it) the callback gets null. A fix is also stored as the
 * app's location.
 */
public class GPS {

    public static void request(final OnGetLocation callback) {
        final Context context = DDUIApplication.getApp();
        final Handler main = new Handler(Looper.getMainLooper());
        // A new thread per call, since getFromLocation blocks and must stay off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.getLocation(location);
                    }
                });
            }
        }).start();
    }

    private static BDLocation locate(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The network provider's fix is tried first, the GPS one only when it has none.
            Location fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (fix == null) {
                fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (fix == null) {
                return null;
            }
            // the fix is kept for what shows distances (address fields)
            DDSettingSharePreference.getSp().setLocation(String.valueOf(fix.getLatitude()), String.valueOf(fix.getLongitude()));
            // The fix is stored before geocoding, so it is kept even when no city is found below.
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            // Only one address is asked for, and one without a locality counts as no city.
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                return null;
            }
            return new BDLocation(addresses.get(0).getLocality());
        } catch (Exception e) {
            // No permission, no provider or no geocoder: no fix.
            return null;
        }
    }
}
