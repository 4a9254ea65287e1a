package com.ci123.noctt.util;

import android.content.Context;
import android.content.Intent;

/**
 * Checks an intent before it is started.
 */
public class IntentUtils {

    /**
     * True when some installed activity answers the intent, so startActivity will not throw.
     */
    public static boolean isIntentSafe(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }
}
