/*
 * Keeps the key as one string in the private preferences file presage_publisher. get gives null
 * until set has run.
 */
package io.presage.publisher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The publisher key that init keeps; it is stored, so a later process reads it too.
 */
public final class PublisherKey {
    private PublisherKey() {
    }

    public static String get(Context context) {
        return preferences(context).getString("publisher_key", null);
    }

    public static void set(Context context, String publisherKey) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after set already sees the new key.
        preferences(context).edit().putString("publisher_key", publisherKey).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("presage_publisher", Context.MODE_PRIVATE);
    }
}
