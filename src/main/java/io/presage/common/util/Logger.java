/*
 * Error logging under the Presage tag; String.valueOf turns a null message into the text null.
 */
package io.presage.common.util;

import android.util.Log;

/**
 * The SDK's one logger.
 */
public final class Logger {
    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public final void e(Throwable throwable) {
        Log.e("Presage", String.valueOf(throwable.getMessage()), throwable);
    }
}
