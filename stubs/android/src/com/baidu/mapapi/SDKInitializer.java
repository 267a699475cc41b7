package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu's map SDK (SDKInitializer of BaiduLBS_Android): the real SDK is not served.
 * This stand-in needs no set-up, so initialize does nothing.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
