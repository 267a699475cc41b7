package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.search.poi.PoiBoundSearchOption): a keyword
 * search inside a box.
 */
public class PoiBoundSearchOption {
    LatLngBounds bound;
    String keyword;
    int pageNum;
    /**
     * Fixed at 10: this stub has no pageCapacity setter, unlike Baidu's.
     */
    int pageCapacity = 10;

    public PoiBoundSearchOption bound(LatLngBounds bound) {
        this.bound = bound;
        return this;
    }

    public PoiBoundSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiBoundSearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
