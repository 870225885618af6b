/*
 * Fire-and-forget event upload: each event's JSON goes as a POST body to the events path through
 * HttpClient.send, and a failure only reaches the log.
 */
package io.presage.common.event;

import android.content.Context;

import io.presage.common.PresageSdk;
import io.presage.common.network.HttpClient;
import io.presage.common.util.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Posts events to the server in the background; a failure is logged.
 */
public final class EventSender {
    public static final EventSender INSTANCE = new EventSender();

    private EventSender() {
    }

    public static void send(ActionEvent event) {
        // Null until PresageSdk.init has run, so events are meant to be sent after it.
        Context context = PresageSdk.INSTANCE.getContext();
        HttpClient.send(context, "events", event.toJson().toString()).onError(new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable error) {
                Logger.INSTANCE.e(error);
                return Unit.INSTANCE;
            }
        });
    }
}
