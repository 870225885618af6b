/*
 * Shared completion callback attached to each tracking request in AdWebViewLoader; its invoke runs
 * runReadyAction and returns Kotlin's Unit, as the no-argument Function0 contract requires.
 */
package io.presage.interstitial;

import io.presage.common.util.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdWebViewLoader$TrackingDoneHandler extends Lambda implements Function0 {
    public static final AdWebViewLoader$TrackingDoneHandler INSTANCE = new AdWebViewLoader$TrackingDoneHandler();

    @Override
    public final Object invoke() {
        runReadyAction();
        return Unit.INSTANCE;
    }

    private static void runReadyAction() {
        Logger logger = Logger.INSTANCE;
    }

    AdWebViewLoader$TrackingDoneHandler() {
        super(0);
    }
}
