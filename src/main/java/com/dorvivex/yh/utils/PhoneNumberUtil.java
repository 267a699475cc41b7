/*
 * Accepts only 11-digit strings that start with 1 followed by 3, 4, 5, 7 or 8; null or empty gives
 * false.
 */
package com.dorvivex.yh.utils;

public class PhoneNumberUtil {

    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][34578]\\d{9}";
        if (android.text.TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.matches(telRegex);
        }
    }

}
