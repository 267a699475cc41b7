/*
 * Empty class with no members.
 */
package com.dorvivex.yh.utils;

public class RetrofitUtils {
}
