package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (com.baidu.location.BDLocationListener): receives a fix.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
