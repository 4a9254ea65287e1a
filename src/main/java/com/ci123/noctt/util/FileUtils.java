package com.ci123.noctt.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Names and removes the app's temporary photo files.
 */
public class FileUtils {

    /**
     * A photo file name from the current time, e.g. IMG_20160301_142530.jpg.
     */
    public static String generateFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
    }

    /**
     * Removes file if there is one.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
