package com.baidu.mapapi.search.poi;

/**
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener).
 */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
