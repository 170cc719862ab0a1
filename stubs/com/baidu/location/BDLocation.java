// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (a device fix; no registry
// serves the SDK): the city of a fix, null when the fix has none.
package com.baidu.location;

public class BDLocation {
    private String city;

    public BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
