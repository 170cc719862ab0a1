package com.alsavo.loc;

import com.baidu.location.BDLocation;

/**
 * Receives the result of {@link GPS#request}: the device's location, or null with no fix.
 */
public interface OnGetLocation {
    /**
     * Called on the main thread. location is null when no fix or no city was found.
     */
    void getLocation(BDLocation location);
}
