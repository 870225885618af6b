/*
 * Subclasses implement a single page-finished hook, which takes the web view and the URL of the
 * page that finished.
 */
package io.presage.mraid.view;

import android.webkit.WebView;

/**
 * What the owner of an MraidWebView hears of its page.
 */
public abstract class WebViewClientAdapter {
    public abstract void onPageFinished(WebView webView, String url);
}
