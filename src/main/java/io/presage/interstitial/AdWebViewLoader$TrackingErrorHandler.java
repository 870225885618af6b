package io.presage.interstitial;

import do_.Beaufort;
import do_.int_.if_.AbbayedeCiteauxentiere;
import do_.int_.if_.AbbayeduMontdesCats;

import io.presage.common.util.Logger;

/**
 * Shared instance passed as the error callback for every tracking request in AdWebViewLoader. b()
 * and c() return the referenced name and its JVM descriptor.
 */
final class AdWebViewLoader$TrackingErrorHandler extends AbbayeduMontdesCats implements do_.int_.do_.CamembertdeNormandie {
    public static final AdWebViewLoader$TrackingErrorHandler INSTANCE = new AdWebViewLoader$TrackingErrorHandler();

    @Override
    public final Object a(Object obj) {
        logError();
        return Beaufort.a;
    }

    private static void logError() {
        Logger logger = Logger.INSTANCE;
    }

    @Override
    public final do_.byte_.EcirdelAubrac a() {
        return AbbayedeCiteauxentiere.a(Logger.class);
    }

    @Override
    public final String b() {
        return "e";
    }

    @Override
    public final String c() {
        return "e(Ljava/lang/Throwable;)V";
    }
}
