package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (com.baidu.location.BDLocation): one fix.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String cityCode;

    BDLocation(double latitude, double longitude, String cityCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCityCode() {
        return cityCode;
    }
}
