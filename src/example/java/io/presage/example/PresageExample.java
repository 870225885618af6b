/*
 * Runs the whole interstitial path against a stub ad server under Robolectric. PublisherActivity
 * inits the SDK, loads an ad and calls show from onAdLoaded. The test waits for the activity start
 * that follows and builds the InterstitialActivity from that intent. It then plays the user,
 * tapping each ad's close button once it appears, until the activity finishes. Output goes to
 * stdout, prefixed app: or host:.
 */
package io.presage.example;

import static io.presage.TestSdk.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.presage.R;
import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.interstitial.InterstitialActivity;
import io.presage.interstitial.InterstitialAdController;
import io.presage.interstitial.PresageInterstitialCallback;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AdServer;

/**
 * A publisher's activity starts the SDK, loads an interstitial and shows it once loaded; Android,
 * here Robolectric, starts the interstitial, where a user taps each close button.
 */
@RunWith(RobolectricTestRunner.class)
public class PresageExample {
    /**
     * Publisher side: its callbacks only print, except onAdLoaded, which shows the ad as soon as
     * it is loaded.
     */
    public static class PublisherActivity extends Activity implements PresageInterstitialCallback {
        private InterstitialAdController controller;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PresageSdk.INSTANCE.init(this, "example-publisher-key");
            controller = new InterstitialAdController(this, new AdConfig("example-ad-unit"));
            controller.setCallback(this);
            controller.load();
        }

        public void onAdAvailable() { System.out.println("app: onAdAvailable"); }

        public void onAdNotAvailable() { System.out.println("app: onAdNotAvailable"); }

        public void onAdLoaded() {
            System.out.println("app: onAdLoaded, showing it");
            controller.show();
        }

        public void onAdNotLoaded() { System.out.println("app: onAdNotLoaded"); }

        public void onAdDisplayed() { System.out.println("app: onAdDisplayed"); }

        public void onAdClosed() { System.out.println("app: onAdClosed"); }

        public void onAdError(int code) { System.out.println("app: onAdError " + code); }
    }

    @Test
    public void loadShowAndClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub listens on the port of presage_base_url, so every HttpClient request, which
        // resolves against that URL, reaches it.
        AdServer.start(Uri.parse(app.getString(R.string.presage_base_url)).getPort());
        Robolectric.buildActivity(PublisherActivity.class).setup();
        // Polls until something has asked Android to start an activity; peek leaves the intent in
        // place for the next line to take.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The content view's first child is InterstitialActivity's FrameLayout; its web view is
        // inserted at index 0, so child 1 is taken as the close button.
        ViewGroup container = (ViewGroup) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0);
        // Each pass ends with one tap; the loop stops only once the activity is finishing, which
        // closeAd does after the last ad.
        while (!interstitial.isFinishing()) {
            View closeButton = container.getChildAt(1);
            System.out.println("host: close button shown: " + (closeButton.getVisibility() == View.VISIBLE));
            // Three seconds of main-looper time match CLOSE_BUTTON_DELAY_MS, so the delayed show
            // has run by the second print.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("host: 3 s later: " + (closeButton.getVisibility() == View.VISIBLE) + "; the user taps it");
            closeButton.performClick();
        }
        System.out.println("host: the interstitial finished");
        Thread.sleep(500);
    }
}
