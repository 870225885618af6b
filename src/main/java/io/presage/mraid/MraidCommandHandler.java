package io.presage.mraid;

import android.app.Activity;

import io.presage.interstitial.InterstitialActivity;

/**
 * Handles the creative's mraid:// commands.
 */
public final class MraidCommandHandler implements MraidUrlHandler {
    private final Activity activity;
    private final MraidController controller;

    public MraidCommandHandler(Activity activity, MraidController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    /**
     * mraid://close closes the ad as the close button does, after the creative is told that it
     * is hidden.
     */
    @Override
    public boolean handleUrl(String url) {
        // A prefix test, so a close URL with a query string matches too.
        if (!url.startsWith("mraid://close")) {
            return false;
        }
        // Before closeAd, because closeAd destroys the web view that the script runs in.
        controller.onClosed();
        ((InterstitialActivity) activity).closeAd();
        return true;
    }
}
