package com.dorvivex.yh.model;

import retrofit.RestAdapter;

/**
 * Holds the backend interface XzjApi built from one RestAdapter (whose endpoint is
 * Constants.URL_BASE at the time YhModule built it). The models reach the backend only through it.
 */
public class XzjService {

    private final XzjApi api;

    public XzjService(RestAdapter restAdapter) {
        // Created once here, so every caller shares one XzjApi proxy and its endpoint.
        api = restAdapter.create(XzjApi.class);
    }

    public XzjApi getApi() {
        return api;
    }
}
