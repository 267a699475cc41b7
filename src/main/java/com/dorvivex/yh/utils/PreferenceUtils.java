/*
 * Reads and writes string values in the app's private "XZJ" preferences file. setPostpartumNameNum
 * stores a name and a number under fixed keys and commits synchronously. getPostpartumName reads
 * any key and returns an empty string when the key is absent.
 */
package com.dorvivex.yh.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static SharedPreferences getDefultPreference(Context mContext) {
        return mContext.getSharedPreferences("XZJ",
                Context.MODE_PRIVATE);
    }

    public static void setPostpartumNameNum(Context mContext, String Name, String Number) {
        SharedPreferences sp = getDefultPreference(mContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("phonename", Name);
        edit.putString("phonenumber", Number);
        edit.commit();
    }

    public static String getPostpartumName(Context mContext, String key) {
        SharedPreferences sp = getDefultPreference(mContext);
        return sp.getString(key, "");
    }


}
