/*
 * One listener per ad id, kept in a plain HashMap. post looks up the event's adId and drops the
 * event when no listener is registered. InterstitialActivity posts adClosed here.
 */
package io.presage.mraid;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Hands each event to the listener registered for its ad id; a later registration for that id
 * replaces the earlier one. Used on the main thread only.
 */
public final class MraidEventBus {
    public static final MraidEventBus INSTANCE = new MraidEventBus();
    private static final Map<String, Function1<? super MraidEvent, ?>> LISTENERS = new HashMap<>();

    private MraidEventBus() {
    }

    public static void register(String adId, Function1<? super MraidEvent, ?> listener) {
        // put replaces any earlier listener for the same id.
        LISTENERS.put(adId, listener);
    }

    public static void post(MraidEvent event) {
        Function1<? super MraidEvent, ?> listener = LISTENERS.get(event.getAdId());
        if (listener != null) {
            listener.invoke(event);
        }
    }
}
