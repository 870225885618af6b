/*
 * Public way to get a TrackingClient from outside its package.
 */
package io.presage.common.network;

import android.content.Context;

public final class TrackingClientFactory {
    private TrackingClientFactory() {
    }

    public static TrackingClient create(Context context) {
        return new TrackingClient(context);
    }
}
