package com.dorvivex.yh.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the user's photo and keeps a copy in the "xzjpic" folder of external storage, where
 * the profile screen looks for it (by the last part of the photo's name).
 */
public class MDownLoadUtil {

    /** The bytes at url, or null when the server does not answer 200. */
    public static byte[] getImage(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 5 s to connect and 10 s per read; a timeout is thrown as an IOException to the caller.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("GET");
        try {
            // Any other status gives null, not an exception.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            // Disconnects on every path, the null return included.
            conn.disconnect();
        }
    }

    /** Writes bm as JPEG to external storage /xzjpic/ under the last part of fileName. */
    public static void saveFile(Bitmap bm, String fileName) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory() + "/xzjpic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the part after the last "/" is used: "a/b/c.jpg" is saved as "c.jpg", a name
        // without "/" as it is.
        String[] split = fileName.split("/");
        File file = new File(dir, split[split.length - 1]);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Always JPEG at quality 80 whatever the source format; a file of the same name is
            // overwritten.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
