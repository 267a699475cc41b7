package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.search.poi.PoiNearbySearchOption): a keyword
 * search within a radius (metres) of a point.
 */
public class PoiNearbySearchOption {
    LatLng location;
    String keyword;
    int radius;
    /**
     * Only stored; PoiSearch sends the first matches, nearest first, whatever page is asked.
     */
    int pageNum;
    int pageCapacity = 10;

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
