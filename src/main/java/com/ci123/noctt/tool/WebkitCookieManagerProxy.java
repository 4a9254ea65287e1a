package com.ci123.noctt.tool;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie handler for java.net connections that keeps its cookies in the WebView's
 * android.webkit.CookieManager, so pages and requests share one login.
 */
public class WebkitCookieManagerProxy extends CookieManager {

    private final android.webkit.CookieManager webkitCookieManager;

    /**
     * store and cookiePolicy go to java.net.CookieManager; the cookies themselves live in the
     * WebView cookie manager.
     */
    public WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
        super(store, cookiePolicy);
        webkitCookieManager = android.webkit.CookieManager.getInstance();
    }

    /**
     * Stores each Set-Cookie header of a response for the URI it came from.
     */
    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        String url = uri.toString();
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            String key = header.getKey();
            if (key != null && (key.equalsIgnoreCase("Set-Cookie") || key.equalsIgnoreCase("Set-Cookie2"))) {
                for (String cookie : header.getValue()) {
                    webkitCookieManager.setCookie(url, cookie);
                }
            }
        }
    }

    /**
     * The Cookie header the WebView would send to the URI; no header when it has no cookie.
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        String cookie = webkitCookieManager.getCookie(uri.toString());
        if (cookie != null) {
            headers.put("Cookie", Collections.singletonList(cookie));
        }
        return headers;
    }
}
