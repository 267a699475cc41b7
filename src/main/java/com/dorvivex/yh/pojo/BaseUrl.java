package com.dorvivex.yh.pojo;

/**
 * Answer of the address service: the API host and the static-file (picture) host.
 */
public class BaseUrl {
    /**
     * Both hosts come from the server's answer, so none of them is built into the app.
     */
    public String app_api_host;
    public String static_file_host;
}
