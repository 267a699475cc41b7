package com.dorvivex.yh.pojo;

/**
 * A district of the service area; children are listed by the parent's id ("0" for the top level).
 * fakeDistrict is the "no choice" entry put first in the spinners.
 */
public class District {
    /**
     * A single shared instance, so it can be recognised by identity or by its id "-1".
     */
    public static final District fakeDistrict = new District("-1", "不限");

    public String id;
    /**
     * toString returns this name, so a null name shows as null text.
     */
    public String name;

    public District() {
    }

    private District(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The spinner shows this text. */
    @Override
    public String toString() {
        return name;
    }
}
