package com.ci123.noctt.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the last answer of a list under a key, in a file of the app's cache folder, so a screen
 * can show it before fresh data arrives.
 */
public class CacheUtils {

    public static void saveData(Context context, String key, String data) throws IOException {
        OutputStream out = new FileOutputStream(new File(context.getCacheDir(), key));
        try {
            out.write(data.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * What saveData last kept under key, or null when nothing is kept.
     */
    public static String readData(Context context, String key) throws IOException {
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
