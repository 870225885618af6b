package io.presage.common.event;

import android.content.Context;

import io.presage.common.PresageSdk;
import io.presage.common.network.HttpClient;
import io.presage.common.util.Logger;
import io.presage.task.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Posts events to the server in the background; a failure is logged.
 */
public final class EventSender {
    public static final EventSender INSTANCE = new EventSender();

    private EventSender() {
    }

    public static void send(final ActionEvent event) {
        final Context context = PresageSdk.INSTANCE.getContext();
        Task.Companion.create(new Function0<String>() {
            @Override
            public String invoke() {
                try {
                    return HttpClient.request(context, "events", event.toJson().toString());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).onError(new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable error) {
                Logger.INSTANCE.e(error);
                return Unit.INSTANCE;
            }
        });
    }
}
