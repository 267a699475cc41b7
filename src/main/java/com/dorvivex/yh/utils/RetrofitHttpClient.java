package com.dorvivex.yh.utils;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.client.OkClient;

/**
 * HTTP client of the backend's RestAdapter: OkHttp with connect, read and write timeouts.
 */
public class RetrofitHttpClient extends OkClient {

    public RetrofitHttpClient() {
        super(createClient());
    }

    private static OkHttpClient createClient() {
        OkHttpClient client = new OkHttpClient();
        // 15 s to connect and 20 s per read or write, longer than the 5 s of
        // TempRetrofitHttpClient.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);
        return client;
    }
}
