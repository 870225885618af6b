/*
 * Builds the MRAID web view for an ad and reports its impression. It reuses a view that
 * WebViewCache holds under the ad id, or otherwise creates a new one. loadWebView runs
 * resolveWebView, configureWebView and setupClientAdapter in that order. It then either starts
 * loading the ad or, for a cached view, reports the impression at once. The ready flag lets the
 * page-finished callback report only if no impression has been reported yet. notifyShown tells the
 * MRAID controller, fires the tracking URL or sends a "shown" lifecycle event, and posts an
 * "impression" MraidEvent keyed by ad id.
 */
package io.presage.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import io.presage.common.event.AdLifecycleEvent;
import io.presage.common.event.EventSender;
import io.presage.common.network.TrackingClient;
import io.presage.common.network.TrackingClientFactory;
import io.presage.common.network.models.Ad;
import io.presage.common.webview.WebViewSettingsHelper;
import io.presage.mraid.CompositeMraidUrlHandler;
import io.presage.mraid.MraidCommandHandler;
import io.presage.mraid.MraidController;
import io.presage.mraid.MraidEvent;
import io.presage.mraid.MraidEventBus;
import io.presage.mraid.MraidUrlHandler;
import io.presage.mraid.browser.BrowserOpener;
import io.presage.mraid.loader.WebViewCache;
import io.presage.mraid.view.MraidWebView;
import io.presage.mraid.view.MraidWebViewFactory;
import io.presage.mraid.view.WebViewClientAdapter;

/**
 * Util class to load adview and retrieve result
 */
public final class AdWebViewLoader {

    private final Context appContext;
    private MraidWebView webView;
    private TrackingClient trackingClient;
    private EventSender eventSender;
    private boolean cached;
    private MraidEventBus mraidEvents;
    private boolean ready;
    private final WebViewCache webViewCache;
    private final MraidUrlHandler[] urlHandlers;
    private final MraidController jsBridge;
    public static final Companion INSTANCE = new Companion((byte) 0);

    /**
     * load a web view from an ad response
     */

    public final MraidWebView loadWebView(Ad ad) {
        // resolveWebView must run first, because the steps after it read this.webView and
        // this.cached.
        resolveWebView(ad);
        configureWebView();
        setupClientAdapter(this.webView, ad);
        // A fresh view gets its content here, and the impression comes later from onPageFinished.
        // A cached view skips loading, and ready is set before notifyShown so a later
        // onPageFinished cannot report a second impression.
        if (!this.cached) {
            MraidWebViewFactory.loadAd(this.webView, ad);
        } else {
            this.ready = true;
            notifyShown(ad);
        }
        return this.webView;
    }

    private void resolveWebView(Ad ad) {
        MraidWebView resolved = WebViewCache.getWebView(ad.getId());
        // Records whether the view came from the cache; loadWebView uses this to choose between
        // loading the ad and reporting it right away.
        this.cached = resolved != null;
        if (resolved == null) {
            resolved = MraidWebViewFactory.create(this.appContext, ad);
        }
        this.webView = resolved;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void configureWebView() {
        MraidWebView webView = this.webView;
        // Wraps the handlers given at construction; Companion.create passes the browser opener's
        // handler first and the command handler second.
        webView.setMraidUrlHandler(new CompositeMraidUrlHandler(this.urlHandlers));
        this.jsBridge.attach(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        WebViewSettingsHelper.setupSecurity(webView);
        WebViewSettingsHelper.setupDefaults(webView);
    }

    private void setupClientAdapter(MraidWebView webView,
            final Ad ad) {
        webView.setClientAdapter(new WebViewClientAdapter() {
            @Override
            public final void onPageFinished(WebView webView, String url) {
                // Only the first page finish while ready is false reports the impression; later
                // finishes on the same view are ignored.
                if (!AdWebViewLoader.this.ready) {
                    AdWebViewLoader.this.ready = true;
                    AdWebViewLoader.this.notifyShown(ad);
                }
            }
        });
    }

    public final void release() {
        this.jsBridge.release();
    }

    private void notifyShown(Ad ad) {
        this.jsBridge.onShown();
        // With an empty tracking URL a "shown" lifecycle event is sent instead of the HTTP
        // request. In both cases the impression MraidEvent is posted afterwards, and
        // InterstitialAdController turns it into onAdDisplayed.
        if (ad.getTrackingUrl().length() > 0) {
            trackImpression(ad);
        } else {
            EventSender.send(new AdLifecycleEvent("shown", ad));
        }
        MraidEventBus.post(new MraidEvent(ad.getId(), "impression"));
    }

    private void trackImpression(Ad ad) {
        // Both handlers are shared singletons, so no callback objects are allocated per request.
        this.trackingClient.track(ad.getTrackingUrl()).onError(AdWebViewLoader$TrackingErrorHandler.INSTANCE)
                .onComplete(AdWebViewLoader$TrackingDoneHandler.INSTANCE);
    }

    private AdWebViewLoader(Context context,
            WebViewCache webViewCache,
            MraidUrlHandler[] urlHandlers,
            MraidController controller) {
        this.webViewCache = webViewCache;
        this.urlHandlers = urlHandlers;
        this.jsBridge = controller;
        // Keeps the application context rather than the passed Activity, so the loader holds no
        // reference to the Activity itself.
        this.appContext = context.getApplicationContext();
        this.trackingClient = TrackingClientFactory.create(context);
        this.eventSender = EventSender.INSTANCE;
        this.mraidEvents = MraidEventBus.INSTANCE;
    }

    /**
     * Static bridges expose private state; markReady and notifyShownFor act without the ready
     * check that onPageFinished performs.
     */
    public static final boolean isReady(AdWebViewLoader loader) {
        return loader.ready;
    }

    public static final void markReady(AdWebViewLoader loader) {
        loader.ready = true;
    }

    public static final void notifyShownFor(AdWebViewLoader loader, Ad ad) {
        loader.notifyShown(ad);
    }

    /**
     * The marker byte is ignored and only picks this public overload; Companion.create passes 0.
     */
    public AdWebViewLoader(Context context, WebViewCache webViewCache, MraidUrlHandler[] urlHandlers,
            MraidController controller, byte marker) {
        this(context, webViewCache, urlHandlers, controller);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * One new MraidController is shared by the command handler and the loader, so MRAID
         * commands and the JavaScript bridge act on the same controller.
         */
        public static AdWebViewLoader create(Activity activity,
                BrowserOpener browserOpener) {
            MraidController controller = new MraidController();
            return new AdWebViewLoader(activity, WebViewCache.INSTANCE,
                    new MraidUrlHandler[]{browserOpener.getUrlHandler(),
                            new MraidCommandHandler(activity, controller)},
                    controller, (byte) 0);
        }

        public Companion(byte marker) {
            this();
        }
    }
}
