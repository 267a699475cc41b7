package com.dorvivex.yh.pojo;

/**
 * The newest app version published by the server.
 */
public class Version {
    /**
     * Plain text from the server; how it compares with the installed version is left to the
     * caller.
     */
    public String user_version;
}
