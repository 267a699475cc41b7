package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.search.core.SearchResult): the outcome code of
 * a search.
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
