package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.search.poi.PoiDetailResult). The stand-in never
 * delivers one: the app asks for no place details.
 */
public class PoiDetailResult extends SearchResult {
}
