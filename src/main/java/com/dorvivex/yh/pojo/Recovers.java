package com.dorvivex.yh.pojo;

import java.util.HashMap;
import java.util.Map;

/**
 * A postpartum record written by the technician. delivery "1" natural, "2" caesarean;
 * motherhood is "pregnancies,births".
 */
public class Recovers {
    public String user_id;
    public String username;
    public String birth;
    public String delivery;
    public String delivery_date;
    /**
     * Two counts joined by a comma, e.g. "2,1" means two pregnancies and one birth.
     */
    public String motherhood;
    public String remarks;
    public String project_id;

    /** The fields that are set, by wire name, for the record upload. */
    public Map<String, String> getMap() {
        // A new map on each call, so changing it never touches this object.
        Map<String, String> map = new HashMap<String, String>();
        put(map, "user_id", user_id);
        put(map, "username", username);
        put(map, "birth", birth);
        put(map, "delivery", delivery);
        put(map, "delivery_date", delivery_date);
        put(map, "motherhood", motherhood);
        put(map, "remarks", remarks);
        put(map, "project_id", project_id);
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        // Null fields are skipped, so an unset field is not sent at all rather than sent empty.
        if (value != null) {
            map.put(key, value);
        }
    }
}
