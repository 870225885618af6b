/*
 * Settings for creative web views, in two independent calls. One shuts the view out of local files
 * and content providers; the other sets what creatives expect in order to render.
 */
package io.presage.common.webview;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebViewSettingsHelper {
    private WebViewSettingsHelper() {
    }

    /**
     * A creative reads no local files.
     */
    public static void setupSecurity(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        // These two also stop a page loaded from a file URL from reading other files or other
        // origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * Storage and autoplay as creatives expect them, on a transparent, scroll-free view.
     */
    public static void setupDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
