package com.dorvivex.yh.model;

import com.dorvivex.yh.pojo.BaseUrl;

import retrofit.http.GET;

/**
 * The address service: tells the API host and the static-file host.
 */
public interface BaseUrlService {

    /**
     * A parameterless GET whose one answer gives both hosts.
     */
    @GET("/base_url")
    BaseUrl getURL();
}
