package com.dorvivex.yh.ui;

/**
 * Named in YhModule's injects and used nowhere else; kept only so the module compiles. It has
 * nothing to inject.
 */
public class TestAddress {
}
