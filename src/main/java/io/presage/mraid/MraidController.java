/*
 * Pushes the MRAID state into the attached page: default when shown, hidden when closed. The
 * script first checks that mraid and setState exist, so a page without them ignores it. Without a
 * view, or after release, calls do nothing.
 */
package io.presage.mraid;

import android.webkit.WebView;

/**
 * The bridge to the creative's JavaScript in the attached web view.
 */
public final class MraidController {
    private WebView webView;

    public final void attach(WebView webView) {
        this.webView = webView;
    }

    public final void onShown() {
        setState("default");
    }

    public final void onClosed() {
        setState("hidden");
    }

    private void setState(String state) {
        if (webView != null) {
            webView.evaluateJavascript("window.mraid && mraid.setState && mraid.setState('" + state + "');", null);
        }
    }

    public final void release() {
        webView = null;
    }
}
