/*
 * Gives tests a fresh recording AdServer, an initialized SDK, a polling wait that drives the main
 * looper, and a log of interstitial callbacks. init calls startServer first, then blocks until the
 * SDK reports itself initialized.
 */
package io.presage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import io.presage.common.PresageSdk;
import io.presage.interstitial.InterstitialAdController;
import io.presage.interstitial.PresageInterstitialCallback;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.AdServer;

/** Starts the ad server stand-in where the base URL points, and waits on the SDK's work. */
public final class TestSdk {
    public static void startServer(Context context) throws Exception {
        // start returns early when a server already runs, so later tests reuse it and only the
        // clears below reset what it recorded.
        AdServer.start(Uri.parse(context.getString(R.string.presage_base_url)).getPort());
        AdServer.REQUESTS.clear();
        AdServer.HEADERS.clear();
        AdServer.ANSWERS.clear();
    }

    public static void init(Context context) throws Exception {
        startServer(context);
        PresageSdk.INSTANCE.init(context, "publisher-key");
        await(PresageSdk.INSTANCE::sdkIsInitialized);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each idling the looper and then sleeping 10 ms, add up to about 5 s of
        // sleep.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Runs what was posted to the main looper, such as Task callbacks, so the condition
            // can change between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Records each callback of the controller by name, with the code of onAdError. */
    public static List<String> record(InterstitialAdController controller) {
        List<String> calls = new CopyOnWriteArrayList<>();
        controller.setCallback((PresageInterstitialCallback) Proxy.newProxyInstance(TestSdk.class.getClassLoader(),
                new Class<?>[] {PresageInterstitialCallback.class}, (proxy, method, args) -> {
                    // A call onAdError(3) is logged as "onAdError 3", and a call with no arguments
                    // is logged by its name alone. Only the first argument is kept.
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                }));
        return calls;
    }
}
