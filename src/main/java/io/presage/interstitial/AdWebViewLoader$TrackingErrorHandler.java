package io.presage.interstitial;

import io.presage.common.util.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Shared instance passed as the error callback for every tracking request in AdWebViewLoader.
 * getName() and getSignature() return the referenced name and its JVM descriptor.
 */
final class AdWebViewLoader$TrackingErrorHandler extends FunctionReference implements Function1 {
    public static final AdWebViewLoader$TrackingErrorHandler INSTANCE = new AdWebViewLoader$TrackingErrorHandler();

    @Override
    public final Object invoke(Object obj) {
        logError();
        return Unit.INSTANCE;
    }

    private static void logError() {
        Logger logger = Logger.INSTANCE;
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Logger.class);
    }

    @Override
    public final String getName() {
        return "e";
    }

    @Override
    public final String getSignature() {
        return "e(Ljava/lang/Throwable;)V";
    }

    AdWebViewLoader$TrackingErrorHandler() {
        super(1);
    }
}
