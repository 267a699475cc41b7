package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location SDK (com.baidu.location.LocationClient): the device's position
 * and Baidu's location service are not available here. The fix comes from the system properties
 * yh.latitude and yh.longitude (default 39.9087, 116.3975, in Beijing, whose Baidu city code
 * "131" every fix carries). start() hands one fix to each registered listener on the main
 * thread, as the SDK does, unless the client was stopped meanwhile.
 */
public class LocationClient {
    private static final String CITY_CODE = "131";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(
                        Double.parseDouble(System.getProperty("yh.latitude", "39.9087")),
                        Double.parseDouble(System.getProperty("yh.longitude", "116.3975")),
                        CITY_CODE);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
