/*
 * Builds MraidWebViews and fills them with an ad's HTML. create gives an empty view, and the
 * content arrives only when loadAd is called with that view.
 */
package io.presage.mraid.view;

import android.content.Context;

import io.presage.common.network.models.Ad;

public final class MraidWebViewFactory {
    private MraidWebViewFactory() {
    }

    public static MraidWebView create(Context context, Ad ad) {
        return new MraidWebView(context);
    }

    /**
     * Loads the ad's HTML.
     */
    public static void loadAd(MraidWebView webView, Ad ad) {
        webView.loadDataWithBaseURL(null, ad.getContent(), "text/html", "UTF-8", null);
    }
}
