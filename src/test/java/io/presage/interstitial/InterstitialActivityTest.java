/*
 * Shows one uncached ad in an InterstitialActivity and checks what its web view and close button
 * do. setUp registers an event listener on the MraidEventBus under the ad id. It then starts the
 * activity from a plain one through Companion.start and builds it from the intent that start sent.
 * container is the activity's own root view.
 */
package io.presage.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.presage.common.network.models.Ad;
import io.presage.mraid.MraidEventBus;
import io.presage.mraid.view.MraidWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {
    private final List<String> events = new ArrayList<>();
    private ActivityController<InterstitialActivity> interstitial;
    private ViewGroup container;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Events for ad id "fresh" are kept by name, so the tests can count impressions.
        MraidEventBus.register("fresh", event -> events.add(event.getEventName()));
        InterstitialActivity.Companion.start(activity, Collections.singletonList(new Ad("fresh", "<p>ad</p>", "")));
        interstitial = Robolectric.buildActivity(InterstitialActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Within container, child 0 is the ad's web view and child 1 is the close button.
        container = (ViewGroup) ((ViewGroup) interstitial.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void anAdNotCachedLoadsItsContentAndOpensLinksInTheBrowser() {
        MraidWebView webView = (MraidWebView) container.getChildAt(0);
        assertEquals("<p>ad</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        // Loading the content alone fires no event.
        assertTrue(events.isEmpty());
        webView.getWebViewClient().onPageFinished(webView, null);
        // The second page finish of the same view adds no impression, so only one is recorded.
        webView.getWebViewClient().onPageFinished(webView, null);
        assertEquals("[impression]", events.toString());

        // A web link is taken away from the web view and opened with an ACTION_VIEW intent for
        // that URL.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/offer"));
        Intent browser = shadowOf(interstitial.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/offer", browser.getDataString());
        // about:blank is not overridden and stays in the web view.
        assertFalse(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "about:blank"));
    }

    @Test
    public void destroyCancelsThePendingCloseButton() {
        View closeButton = container.getChildAt(1);
        interstitial.pause().stop().destroy();
        // Moving the clock past the delay leaves the button GONE, which shows that destroy removed
        // the delayed show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialActivity.CLOSE_BUTTON_DELAY_MS));
        assertEquals(View.GONE, closeButton.getVisibility());
    }
}
