/*
 * Stores and reads string and boolean values in one private preferences file named "baby_coming",
 * reached through the application singleton's context.
 */
package com.ci123.noctt.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ci123.noctt.EduApplication;

public class SharedPreferencesUtils {

    /**
     * commit writes synchronously on the calling thread; its boolean result is ignored, so a
     * failed write is not reported to the caller.
     */
    public static void saveStringSharedPreferences(String key, String data) {
        SharedPreferences sharedPreferences = EduApplication.getInstance().getContext().getSharedPreferences("baby_coming", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, data);
        editor.commit();
    }

    public static void saveBooleanSharedPreferences(String key, boolean data) {
        SharedPreferences sharedPreferences = EduApplication.getInstance().getContext().getSharedPreferences("baby_coming", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, data);
        editor.commit();
    }

    /**
     * A missing key returns the empty string, so a stored "" and an absent key read the same.
     */
    public static String readStringSharedPreferences(String key) {
        SharedPreferences sharedPreferences = EduApplication.getInstance().getContext().getSharedPreferences("baby_coming", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * A missing key reads as false.
     */
    public static boolean readBooleanSharedPreferences(String key) {
        SharedPreferences sharedPreferences = EduApplication.getInstance().getContext().getSharedPreferences("baby_coming", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }
}
