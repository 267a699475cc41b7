package com.dorvivex.yh.utils;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.client.OkClient;

/**
 * HTTP client of the address service's RestAdapters. Short timeouts, so the splash screen soon
 * falls back to the other address service.
 */
public class TempRetrofitHttpClient extends OkClient {

    public TempRetrofitHttpClient() {
        super(createClient());
    }

    private static OkHttpClient createClient() {
        OkHttpClient client = new OkHttpClient();
        // 5 s each, so an address service that does not answer fails within seconds and the splash
        // screen can try the other.
        client.setConnectTimeout(5, TimeUnit.SECONDS);
        client.setReadTimeout(5, TimeUnit.SECONDS);
        client.setWriteTimeout(5, TimeUnit.SECONDS);
        return client;
    }
}
