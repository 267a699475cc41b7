package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.search.poi.PoiSearch): the real SDK asks Baidu's
 * servers, which are not reachable here. This one searches its own short list of places in
 * Beijing, around the stand-in location's default point (39.9087, 116.3975; see
 * com.baidu.location.LocationClient), by keyword (in the name or the address) and by distance,
 * and hands the result to the listener on the main thread, as the SDK does.
 * Pages: Baidu counts pages from 0 while the app asks for page 1 first; with so few places every
 * page number gets the first pageCapacity matches.
 */
public class PoiSearch {
    private static final double CENTER_LAT = 39.9087;
    private static final double CENTER_LNG = 116.3975;
    private static final double EARTH_RADIUS = 6371000.0;

    /** name, address, metres north and metres east of the centre. */
    private static final Object[][] PLACES = {
            {"天安门广场", "北京市东城区东长安街", -200, 600},
            {"王府井百货大楼", "北京市东城区王府井大街255号", -100, 450},
            {"中山公园", "北京市东城区中华路4号", 50, 620},
            {"国家大剧院", "北京市西城区西长安街2号", 600, 700},
            {"前门东区", "北京市东城区前门街道", -300, -200},
            {"大栅栏社区", "北京市西城区大栅栏街道", -650, -400},
            {"东华门社区卫生服务中心", "北京市东城区东华门大街88号", 150, -100},
            {"北京妇产医院", "北京市东城区骑河楼街17号", -500, 100},
            {"西单地铁站", "北京市西城区西单北大街", -550, 300},
            {"西单大悦城", "北京市西城区西单北大街131号", -150, 350},
            {"北京植物园", "北京市海淀区卧佛寺路", -700, -4500},
            {"北京南站", "北京市丰台区车站路12号", 1500, 8000},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Drops the listener: no result is delivered after this. */
    public void destroy() {
        listener = null;
    }

    /** Places of the city whose name or address holds the keyword, in list order. */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo p : allPlaces()) {
            if (sameCity(p.city, option.city) && matches(p, option.keyword)) {
                found.add(p);
            }
        }
        deliver(found, option.pageCapacity);
        return true;
    }

    /** Places inside the box whose name or address holds the keyword, in list order. */
    public boolean searchInBound(PoiBoundSearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo p : allPlaces()) {
            if (option.bound != null && option.bound.contains(p.location) && matches(p, option.keyword)) {
                found.add(p);
            }
        }
        deliver(found, option.pageCapacity);
        return true;
    }

    /** Places within the radius whose name or address holds the keyword, nearest first. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        final LatLng center = option.location;
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo p : allPlaces()) {
            if (center != null && distance(center, p.location) <= option.radius && matches(p, option.keyword)) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(center, a.location), distance(center, b.location));
            }
        });
        deliver(found, option.pageCapacity);
        return true;
    }

    private void deliver(List<PoiInfo> found, int pageCapacity) {
        final List<PoiInfo> page = new ArrayList<PoiInfo>(
                found.subList(0, Math.min(found.size(), Math.max(pageCapacity, 1))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(page));
                }
            }
        });
    }

    private static List<PoiInfo> allPlaces() {
        List<PoiInfo> res = new ArrayList<PoiInfo>();
        double metresPerDegreeLat = Math.PI * EARTH_RADIUS / 180.0;
        double metresPerDegreeLng = metresPerDegreeLat * Math.cos(Math.toRadians(CENTER_LAT));
        for (Object[] place : PLACES) {
            PoiInfo p = new PoiInfo();
            p.name = (String) place[0];
            p.address = (String) place[1];
            p.city = "北京市";
            p.location = new LatLng(CENTER_LAT + ((Integer) place[2]) / metresPerDegreeLat,
                    CENTER_LNG + ((Integer) place[3]) / metresPerDegreeLng);
            res.add(p);
        }
        return res;
    }

    private static boolean matches(PoiInfo p, String keyword) {
        if (keyword == null || keyword.trim().length() == 0) {
            return true;
        }
        String k = keyword.trim();
        return p.name.contains(k) || p.address.contains(k);
    }

    private static boolean sameCity(String placeCity, String city) {
        return city != null && city.length() > 0 && (placeCity.contains(city) || city.contains(placeCity));
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
