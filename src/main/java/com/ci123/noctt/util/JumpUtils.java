package com.ci123.noctt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.universal.UniversalWebViewActivity;

/**
 * Decides where a link tapped in one of the app's web views goes.
 */
public class JumpUtils {

    /**
     * Same as the five-argument form with no title.
     */
    public static boolean WebViewJumpUtils(WebView webView, Context context, String url, String from) {
        return WebViewJumpUtils(webView, context, url, null, from);
    }

    /**
     * For WebViewClient.shouldOverrideUrlLoading: true when the link was handled here, false when
     * webView should load it itself.
     * <ul>
     * <li>http and https links open in place when from is "Anchor" (the page screen, which goes
     * back through its history); from a tab page ("User", "Found") they open on a new page screen,
     * so the tab keeps its own page.</li>
     * <li>Any other scheme (tel:, mailto:, sms:, market:, ...) goes to the app that handles it,
     * or is dropped when none does.</li>
     * </ul>
     * title is not used: the page screen shows the title of the page itself. context is the
     * activity that shows webView.
     */
    public static boolean WebViewJumpUtils(WebView webView, Context context, String url, String title, String from) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            if ("Anchor".equals(from)) {
                return false;
            }
            Intent intent = new Intent(context, UniversalWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            intent.putExtras(bundle);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (IntentUtils.isIntentSafe(context, intent)) {
            context.startActivity(intent);
        }
        return true;
    }
}
