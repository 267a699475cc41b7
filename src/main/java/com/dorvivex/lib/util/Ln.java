/*
 * Each level method joins every non-Throwable argument into the message and passes the first
 * Throwable, if there is one, as the logged exception, all under one tag; Ln.e(e) with only an
 * exception logs an empty message with e attached.
 */
package com.dorvivex.lib.util;

import android.util.Log;

/** Logging over android.util.Log under one tag; the arguments are joined into the message. */
public final class Ln {
    private static final String TAG = "yh";

    private Ln() {
    }

    public static int d(Object... parts) {
        return Log.d(TAG, join(parts), cause(parts));
    }

    public static int i(Object... parts) {
        return Log.i(TAG, join(parts), cause(parts));
    }

    public static int e(Object... parts) {
        return Log.e(TAG, join(parts), cause(parts));
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (!(part instanceof Throwable)) {
                // A space goes before each part once some text exists, so Ln.d("a", 3, ex) logs "a
                // 3" with ex attached; a null part appends as "null".
                sb.append(sb.length() > 0 ? " " : "").append(part);
            }
        }
        return sb.toString();
    }

    private static Throwable cause(Object[] parts) {
        for (Object part : parts) {
            if (part instanceof Throwable) {
                return (Throwable) part;
            }
        }
        return null;
    }
}
