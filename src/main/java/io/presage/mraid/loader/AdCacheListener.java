/*
 * WebViewCache calls these: on expiry after the view is destroyed, and on consumption before the
 * view is returned.
 */
package io.presage.mraid.loader;

import io.presage.common.network.models.Ad;

public interface AdCacheListener {
    /**
     * A cached ad expired before it was shown.
     */
    void notifyAdError();

    /**
     * A cached ad was taken for display.
     */
    void onAdConsumed(Ad ad);
}
