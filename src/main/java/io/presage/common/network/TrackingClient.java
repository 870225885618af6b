/*
 * Fires an ad's tracking URL as a GET through HttpClient; it is made through
 * TrackingClientFactory, as its constructor is package-private.
 */
package io.presage.common.network;

import android.content.Context;

import io.presage.task.Task;

public final class TrackingClient {
    private final Context context;

    TrackingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A GET of the ad's tracking URL.
     */
    public final Task<String> track(String url) {
        return HttpClient.send(context, url, null);
    }
}
