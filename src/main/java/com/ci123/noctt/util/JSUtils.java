/*
 * Exposes methods that page JavaScript can call through a WebView bridge, each packing share
 * details into a string list: a leading code string, then title, content, click URL and share URL.
 */
package com.ci123.noctt.util;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

public class JSUtils {
    private Context context;
    private Activity aty;

    /**
     * The context must be an Activity, or this cast throws ClassCastException.
     */
    public JSUtils(Context context) {
        this.context = context;
        aty = (Activity) this.context;
    }

    @JavascriptInterface
    public void shareToWXSession(String sharetitle, String sharecontent, String clickurl,
                                 String shareurl, String projid) {
        ArrayList<String> arrayList = new ArrayList<>();

        arrayList.add("3");
        arrayList.add(sharetitle);
        arrayList.add(sharecontent);
        arrayList.add(clickurl);
        arrayList.add(shareurl);
        // Takes a Message from the global pool and attaches the list as its payload with code 1.
        Message message = Message.obtain();
        message.obj = arrayList;
        message.what = 1;

    }

    @JavascriptInterface

    public void shareToWXTimeLine(String sharetitle, String sharecontent, String clickurl,
                                  String shareurl, String projid) {
        ArrayList<String> arrayList = new ArrayList<>();

        arrayList.add("2");
        arrayList.add(sharetitle);
        arrayList.add(sharecontent);
        arrayList.add(clickurl);
        arrayList.add(shareurl);
    }
}
