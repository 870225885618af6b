/*
 * Views go in through put, keyed by ad id with a deadline four hours ahead, and leave in one of
 * three ways. getWebView takes and consumes one; a put for the same id replaces and destroys the
 * old one; clearExpired drops the overdue ones. Nothing here calls clearExpired on its own.
 */
package io.presage.mraid.loader;

import android.os.SystemClock;

import io.presage.common.network.models.Ad;
import io.presage.mraid.view.MraidWebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Preloaded web views by ad id, each kept until it is shown or its time is up. Used on the main
 * thread only, as web views are.
 */
public final class WebViewCache {
    public static final WebViewCache INSTANCE = new WebViewCache();
    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms; elapsedRealtime keeps counting in deep sleep and ignores
     * wall-clock changes.
     */
    private static final long LIFETIME_MS = 4 * 60 * 60 * 1000L;
    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    private WebViewCache() {
    }

    static void put(Ad ad, MraidWebView webView, AdCacheListener listener) {
        Entry replaced = ENTRIES.put(ad.getId(), new Entry(ad, webView, listener, SystemClock.elapsedRealtime() + LIFETIME_MS));
        if (replaced != null) {
            // The replaced entry's listener is not told.
            replaced.webView.destroy();
        }
    }

    /**
     * Takes the cached view of that ad, which consumes the ad, or returns null.
     */
    public static MraidWebView getWebView(String adId) {
        Entry entry = ENTRIES.remove(adId);
        if (entry == null) {
            return null;
        }
        // The entry was removed first, so a second call for the same id returns null.
        entry.listener.onAdConsumed(entry.ad);
        return entry.webView;
    }

    /**
     * Drops the views past their time; each reports an error to its listener.
     */
    public static void clearExpired() {
        long now = SystemClock.elapsedRealtime();
        List<Entry> expired = new ArrayList<>();
        for (Iterator<Entry> it = ENTRIES.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            // Put at 1,000 ms gives expiresAt 14,401,000, and a sweep at exactly that time drops
            // it.
            if (entry.expiresAt <= now) {
                expired.add(entry);
                it.remove();
            }
        }
        // Listeners run after the loop, so one that calls back into the cache can't disturb the
        // iteration.
        for (Entry entry : expired) {
            entry.webView.destroy();
            entry.listener.notifyAdError();
        }
    }

    private static final class Entry {
        final Ad ad;
        final MraidWebView webView;
        final AdCacheListener listener;
        final long expiresAt;

        Entry(Ad ad, MraidWebView webView, AdCacheListener listener, long expiresAt) {
            this.ad = ad;
            this.webView = webView;
            this.listener = listener;
            this.expiresAt = expiresAt;
        }
    }
}
