package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.search.core.PoiInfo): one place found by
 * PoiSearch.
 */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
