/*
 * The ads arrive as a serialized extra, and current indexes the one on show. Each showAd makes a
 * fresh loader and web view, puts the view under the close button and restarts the button's delay.
 * closeAd tells that ad's MraidEventBus listener, tears the view down and moves on.
 * MraidCommandHandler also reaches closeAd when the creative closes itself.
 */
package io.presage.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.presage.common.network.models.Ad;
import io.presage.mraid.MraidEvent;
import io.presage.mraid.MraidEventBus;
import io.presage.mraid.browser.BrowserOpener;
import io.presage.mraid.view.MraidWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the ads one after the other, full screen, each with a close button that appears after a
 * delay. It finishes after the last.
 */
public final class InterstitialActivity extends Activity {
    public static final Companion COMPANION = new Companion((byte) 0);
    static final long CLOSE_BUTTON_DELAY_MS = 3000L;
    private static final String EXTRA_ADS = "io.presage.interstitial.ADS";
    private List<Ad> ads;
    private int current;
    private FrameLayout container;
    private CloseButtonController closeButtonController;
    private AdWebViewLoader loader;
    private MraidWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: at least one ad, since showAd reads ads.get(current) right away.
        ads = (List<Ad>) getIntent().getSerializableExtra(EXTRA_ADS);
        container = new FrameLayout(this);
        setContentView(container);
        closeButtonController = new CloseButtonController(this, container);
        showAd();
    }

    private void showAd() {
        loader = AdWebViewLoader.Companion.create(this, new BrowserOpener(this));
        webView = loader.loadWebView(ads.get(current));
        // Index 0 keeps the web view beneath the container's other children, such as the close
        // button.
        container.addView(webView, 0,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Hidden first, so each ad waits the full 3000 ms before it can be closed.
        closeButtonController.hideCloseButton();
        closeButtonController.showAfterDelay(CLOSE_BUTTON_DELAY_MS);
    }

    /**
     * Closes the current ad, then shows the next or finishes after the last.
     */
    public final void closeAd() {
        MraidEventBus.post(new MraidEvent(ads.get(current).getId(), "adClosed"));
        loader.release();
        container.removeView(webView);
        webView.destroy();
        // With two ads: current goes from 0 to 1 and the second is shown; then from 1 to 2, equal
        // to size, and the activity finishes.
        current++;
        if (current < ads.size()) {
            showAd();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A pending delayed show must not run on a destroyed activity.
        closeButtonController.cancelPendingShow();
        loader.release();
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static void start(Context context, List<Ad> ads) {
            context.startActivity(new Intent(context, InterstitialActivity.class)
                    .putExtra(EXTRA_ADS, new ArrayList<>(ads)));
        }
    }
}
