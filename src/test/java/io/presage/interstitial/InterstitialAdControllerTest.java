/*
 * Drives InterstitialAdController against the local AdServer and checks the exact sequence of
 * callbacks it reports. setUp starts the server, initializes the SDK and attaches a recording
 * callback. The helpers load and wait for an outcome, write or remove the stored profig, and drop
 * connectivity. Error codes are read off the calls list, as in "onAdError 3".
 */
package io.presage.interstitial;

import static io.presage.TestSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.presage.TestSdk;
import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.mraid.MraidEvent;
import io.presage.mraid.loader.WebViewCache;
import io.presage.mraid.view.MraidWebView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stub.AdServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdControllerTest {
    private Activity activity;
    private InterstitialAdController controller;
    private List<String> calls;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSdk.init(activity);
        controller = new InterstitialAdController(activity, new AdConfig("unit-1"));
        calls = TestSdk.record(controller);
    }

    private void load() throws Exception {
        // Waits for a new call that is not onAdAvailable, because onAdAvailable comes before the
        // loaded or not-loaded outcome of the same load.
        int before = calls.size();
        controller.load();
        await(() -> calls.size() > before && !calls.get(calls.size() - 1).equals("onAdAvailable"));
    }

    private void setProfig(String profig) {
        // commit writes at once, so the next controller call reads the new value. A null value
        // removes the stored profig, since SharedPreferences treats putString with null like
        // remove.
        activity.getSharedPreferences("presage_profig", Context.MODE_PRIVATE).edit().putString("profig", profig).commit();
    }

    private void disconnect() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void loadsShowsAndClosesTheAds() throws Exception {
        controller.setAdId("device-ad-id");
        load();
        assertEquals("[onAdAvailable, onAdLoaded]", calls.toString());
        // The ad id set above goes into the /ads request body, together with the placement and the
        // ad unit.
        assertTrue(AdServer.REQUESTS.contains(
                "POST /ads {\"placement\":\"interstitial\",\"ad_unit_id\":\"unit-1\",\"ad_id\":\"device-ad-id\"}"));
        // The LOAD event is only awaited, since it may arrive after onAdLoaded.
        await(() -> AdServer.REQUESTS.contains("POST /events {\"event\":\"LOAD\"}"));

        controller.show();
        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup container = (ViewGroup) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0);
        View closeButton = container.getChildAt(1);
        assertEquals(View.GONE, closeButton.getVisibility());
        await(() -> AdServer.REQUESTS.contains("POST /events {\"event\":\"SHOW\"}"));
        // Showing takes ad-1's web view out of WebViewCache.
        assertNull("the cached views are consumed", WebViewCache.getWebView("ad-1"));
        await(() -> AdServer.REQUESTS.contains("GET /track/ad-1 "));
        assertEquals("[onAdAvailable, onAdLoaded, onAdDisplayed]", calls.toString());
        // Advancing the clock by the close delay makes the close button visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialActivity.CLOSE_BUTTON_DELAY_MS));
        assertEquals(View.VISIBLE, closeButton.getVisibility());
        // Closing the first ad shows the second one in the same activity: onAdClosed, then
        // onAdDisplayed, and a shown event for ad-2.
        closeButton.performClick();
        assertEquals("hidden again for the next ad", View.GONE, closeButton.getVisibility());
        await(() -> AdServer.REQUESTS.contains("POST /events {\"event\":\"shown\",\"ad_id\":\"ad-2\"}"));
        MraidWebView secondAd = (MraidWebView) container.getChildAt(0);
        assertTrue(secondAd.getWebViewClient().shouldOverrideUrlLoading(secondAd, "mraid://close"));
        assertTrue(shadowOf(secondAd).getLastEvaluatedJavascript().contains("'hidden'"));
        assertTrue(interstitial.isFinishing());
        assertEquals("[onAdAvailable, onAdLoaded, onAdDisplayed, onAdClosed, onAdDisplayed, onAdClosed]", calls.toString());

        // A second round of load and show, whose calls start at index 6.
        load();
        controller.show();
        Robolectric.buildActivity(InterstitialActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        await(() -> calls.size() > 8);
        // Runs anything still posted, so that a repeated onAdDisplayed would show up before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a second show is heard once", "[onAdAvailable, onAdLoaded, onAdDisplayed]",
                calls.subList(6, calls.size()).toString());
    }

    @Test
    public void loadReportsEachOutcome() throws Exception {
        // Each load below sets one server or profig state in turn: an empty ad list, one ad with
        // empty content, a failing /ads, a disabled profig, a failing profig sync, and finally no
        // network.
        AdServer.ANSWERS.put("/ads", "{\"ads\":[]}");
        load();
        AdServer.ANSWERS.put("/ads", "{\"ads\":[{\"id\":\"e\",\"content\":\"\"}]}");
        load();
        AdServer.ANSWERS.put("/ads", null);
        load();
        setProfig(null);
        AdServer.ANSWERS.put("/profig", "{\"enabled\":false}");
        load();
        setProfig(null);
        AdServer.ANSWERS.put("/profig", null);
        load();
        disconnect();
        // The offline error is reported before load returns, since the list is checked without
        // waiting.
        controller.load();
        // Here 0 is a failed ad request, 2 a disabled profig, 3 a failed profig sync and 1 no
        // network.
        assertEquals("[onAdNotAvailable, onAdAvailable, onAdNotLoaded, onAdError 0, onAdError 2, onAdError 3, onAdError 1]",
                calls.toString());
        // Only the first three loads reach /ads. The profig failures and the offline load stop
        // before it.
        assertEquals("no ad request without an enabled profig", 3,
                AdServer.REQUESTS.stream().filter(r -> r.startsWith("POST /ads")).count());
    }

    @Test
    public void loadWaitsForAnInitInProgress() throws Exception {
        // A second init puts the SDK back in progress. load holds its outcome until init ends,
        // with no callback in the meantime.
        PresageSdk.INSTANCE.init(activity, "publisher-key");
        controller.load();
        assertTrue(calls.isEmpty());
        await(() -> calls.contains("onAdLoaded"));
    }

    @Test
    public void showChecksInOrder() throws Exception {
        controller.show();
        load();
        setProfig(null);
        controller.show();
        setProfig("{\"enabled\":false}");
        controller.show();
        setProfig("{\"enabled\":true}");
        disconnect();
        controller.show();
        // Clearing initialized while still offline makes show report 5, so show checks init before
        // connectivity. load in the same state reports 1.
        ReflectionHelpers.setField(PresageSdk.INSTANCE, "initialized", false);
        controller.show();
        controller.load();
        assertEquals("[onAdNotLoaded, onAdAvailable, onAdLoaded, onAdError 3, onAdError 2, onAdError 1, onAdError 5, "
                + "onAdError 1]", calls.toString());
    }

    @Test
    public void expiredAdsReportCode4() throws Exception {
        load();
        // Four hours on the main looper's clock expire the loaded ads, and show reports code 4 as
        // the third call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4));
        controller.show();
        assertEquals("onAdError 4", calls.get(2));
    }

    @Test
    public void onlyImpressionAndAdClosedReachTheCallback() {
        // onMraidEvent is called directly. Only impression and adClosed map to callbacks, and
        // expand is dropped.
        controller.onMraidEvent(new MraidEvent("ad", "impression"));
        controller.onMraidEvent(new MraidEvent("ad", "expand"));
        controller.onMraidEvent(new MraidEvent("ad", "adClosed"));
        assertEquals("[onAdDisplayed, onAdClosed]", calls.toString());
    }
}
