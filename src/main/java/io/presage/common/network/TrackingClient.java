package io.presage.common.network;

import android.content.Context;

import io.presage.task.Task;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

public final class TrackingClient {
    private final Context context;

    TrackingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A GET of the ad's tracking URL.
     */
    public final Task<String> track(final String url) {
        return Task.Companion.create(new Function0<String>() {
            @Override
            public String invoke() {
                try {
                    return HttpClient.request(context, url, null);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
