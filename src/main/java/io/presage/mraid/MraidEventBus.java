package io.presage.mraid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Hands each event to the listeners registered for its ad id. Used on the main thread only.
 */
public final class MraidEventBus {
    public static final MraidEventBus INSTANCE = new MraidEventBus();
    private static final Map<String, List<Function1<? super MraidEvent, ?>>> LISTENERS = new HashMap<>();

    private MraidEventBus() {
    }

    public static void register(String adId, Function1<? super MraidEvent, ?> listener) {
        List<Function1<? super MraidEvent, ?>> listeners = LISTENERS.get(adId);
        if (listeners == null) {
            listeners = new ArrayList<>();
            LISTENERS.put(adId, listeners);
        }
        listeners.add(listener);
    }

    public static void post(MraidEvent event) {
        List<Function1<? super MraidEvent, ?>> listeners = LISTENERS.get(event.getAdId());
        if (listeners != null) {
            for (Function1<? super MraidEvent, ?> listener : new ArrayList<>(listeners)) {
                listener.invoke(event);
            }
        }
    }
}
