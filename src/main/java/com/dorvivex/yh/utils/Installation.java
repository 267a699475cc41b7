/*
 * Gives each install a random UUID stored as UTF-8 text in a file named INSTALLATION. id checks
 * for the file, writes a new UUID when it is missing and otherwise reads the whole file back as a
 * string. Any IOException comes out as a RuntimeException.
 */
package com.dorvivex.yh.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Id of this installation, kept in a file of the app's files dir. The very first call on a device
 * creates it and answers "first"; later calls answer the stored id.
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";

    public static synchronized String id(Context context) {
        File file = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!file.exists()) {
                writeInstallationFile(file);
                // The UUID just written is not returned on this call; only later calls read it
                // back.
                return "first";
            }
            return readInstallationFile(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String readInstallationFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The array is sized from the file length, and the loop stops when it is full or the
            // stream ends early. off counts the bytes actually read, e.g. 36 for a stored UUID
            // string.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n == -1) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void writeInstallationFile(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
