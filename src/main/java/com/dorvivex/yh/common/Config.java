package com.dorvivex.yh.common;

/**
 * Layout values shared between screens.
 */
public class Config {

    /** Height in pixels of the project detail's technician pager, set by the project detail screen. */
    public static int PROJECTHIGHT;
}
