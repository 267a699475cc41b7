package com.dorvivex.yh.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's profile. sex "1" male, "2" female; category "1" postpartum, "2" healthcare;
 * ps (health) "1" good, "2" common, "3" other (described in description).
 */
public class MyInfo implements Serializable {
    /**
     * Kept fixed so that adding fields doesn't break reading a serialized profile.
     */
    private static final long serialVersionUID = 1L;

    public String username;
    public String sex;
    public String card;
    public String category;
    public String ps;
    public String description;
    public String myphoto;

    /** The fields that are set, by wire name, for the profile upload. */
    public Map<String, String> getMap() {
        // A new map on each call, so changing it never touches this object.
        Map<String, String> map = new HashMap<String, String>();
        put(map, "username", username);
        put(map, "sex", sex);
        put(map, "card", card);
        put(map, "category", category);
        put(map, "ps", ps);
        put(map, "description", description);
        put(map, "myphoto", myphoto);
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        // Unset fields are left out, so the upload sends only what was filled in and never sends a
        // null value.
        if (value != null) {
            map.put(key, value);
        }
    }
}
