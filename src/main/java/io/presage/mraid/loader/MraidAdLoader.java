/*
 * Preloading: for each ad it makes an MraidWebView through MraidWebViewFactory and calls loadAd
 * for it. It then hands the view to WebViewCache with the caller's cache listener. Finally it
 * reports the outcome to the load listener.
 */
package io.presage.mraid.loader;

import android.content.Context;

import io.presage.common.network.models.Ad;
import io.presage.common.util.Logger;
import io.presage.mraid.view.MraidWebView;
import io.presage.mraid.view.MraidWebViewFactory;

import java.util.List;

/**
 * Preloads ads into web views and caches them until they are shown.
 */
public final class MraidAdLoader {
    public static final Companion COMPANION = new Companion((byte) 0);
    private final Context context;

    private MraidAdLoader(Context context) {
        // Web views made here hold the application context, not an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Makes and loads a web view per ad and caches it, then reports onAdLoaded; a view that
     * can't be made or loaded reports onAdLoadFailed.
     */
    public final void load(AdCacheListener cacheListener, List<Ad> ads, AdLoadListener loadListener) {
        try {
            for (Ad ad : ads) {
                MraidWebView webView = MraidWebViewFactory.create(context, ad);
                MraidWebViewFactory.loadAd(webView, ad);
                WebViewCache.put(ad, webView, cacheListener);
            }
        } catch (RuntimeException e) {
            Logger.INSTANCE.e(e);
            loadListener.onAdLoadFailed();
            return;
        }
        // An empty list reaches here at once and reports success with nothing cached.
        loadListener.onAdLoaded();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static MraidAdLoader create(Context context) {
            return new MraidAdLoader(context);
        }
    }
}
