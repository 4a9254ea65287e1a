/*
 * Turns a WebView download request into a DownloadManager job. It checks the scheme, builds the
 * request from the WebView's user agent, MIME type and suggested file name, then enqueues it and
 * shows a toast.
 */
package com.ci123.noctt.listener;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.ci123.noctt.util.ToastUtils;

/**
 * Hands a file a web page offers for download to the system's download manager, which saves it
 * under Downloads and shows its progress in a notification.
 */
public class WebViewDownLoadListener implements DownloadListener {
    private Context context;

    public WebViewDownLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // DownloadManager.Request accepts only http and https uris and throws on any other, so
        // data: or blob: links are dropped here without a message.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType(mimetype);
        request.addRequestHeader("User-Agent", userAgent);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // guessFileName takes the name from Content-Disposition when it is present, otherwise from
        // the url path, and adjusts the extension by mimetype.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        ToastUtils.showShort("开始下载");
    }
}
