package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (com.baidu.location.LocationClientOption). The stand-in's
 * fix does not depend on these settings; they are only kept.
 */
public class LocationClientOption {
    boolean openGps;
    String addrType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
