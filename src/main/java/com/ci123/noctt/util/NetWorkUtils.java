package com.ci123.noctt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ci123.noctt.EduApplication;

/**
 * Network state of the device.
 */
public class NetWorkUtils {

    /**
     * True when a network is connected now; needs the application to have started.
     */
    public static boolean isNetWorkConnected() {
        ConnectivityManager cm = (ConnectivityManager) EduApplication.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
