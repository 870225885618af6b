package io.presage.interstitial;

import do_.Beaufort;
import do_.int_.if_.Appenzeller;

import io.presage.common.util.Logger;

/**
 * No-argument completion callback for tracking requests in AdWebViewLoader. A single shared
 * instance serves every request.
 */
final class AdWebViewLoader$TrackingDoneHandler extends Appenzeller implements do_.int_.do_.CamembertauCalvados {
    public static final AdWebViewLoader$TrackingDoneHandler INSTANCE = new AdWebViewLoader$TrackingDoneHandler();

    @Override
    public final Object a_() {
        runReadyAction();
        return Beaufort.a;
    }

    private static void runReadyAction() {
        Logger logger = Logger.INSTANCE;
    }

    AdWebViewLoader$TrackingDoneHandler() {
        super(0);
    }
}
