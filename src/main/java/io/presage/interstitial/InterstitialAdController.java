/*
 * Takes one interstitial placement through load and show, reporting each outcome to an optional
 * callback. load checks connectivity and SDK state, deferring to the SDK-initialized callback
 * while init is running. fetchProfig then reads or syncs the profig inside a Task, and
 * onProfigLoaded requests ads. A non-empty response goes to loadAds, which stores the batch and
 * hands it to MraidAdLoader, whose success sets isAdLoaded. show rechecks SDK, load state, profig
 * and connectivity, registers every ad id on MraidEventBus for impression and close events, and
 * starts InterstitialActivity. As AdCacheListener it drops consumed ads and reports cache errors
 * with code 4.
 */
package io.presage.interstitial;

import android.app.Activity;

import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.common.event.ActionEvent;
import io.presage.common.event.EventSender;
import io.presage.common.network.AdRequester;
import io.presage.common.network.models.Ad;
import io.presage.common.network.models.AdResponse;
import io.presage.common.profig.data.ProfigFullResponse;
import io.presage.common.profig.data.ProfigRepository;
import io.presage.common.profig.schedule.SdkInitListener;
import io.presage.common.util.ConnectivityChecker;
import io.presage.mraid.MraidEvent;
import io.presage.mraid.MraidEventBus;
import io.presage.mraid.loader.AdCacheListener;
import io.presage.mraid.loader.AdLoadListener;
import io.presage.mraid.loader.MraidAdLoader;
import io.presage.mraid.loader.WebViewCache;
import io.presage.task.Task;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Loads interstitial ads and shows them in {@link InterstitialActivity}.
 */
public class InterstitialAdController implements AdCacheListener {

    public static final Companion COMPANION = new Companion((byte) 0);
    private final Activity activity;
    private final AdConfig adConfig;
    private final WebViewCache webViewCache;
    private final ProfigRepository profigProvider;
    private final EventSender eventSender;
    private final MraidEventBus mraidEvents;
    private final MraidAdLoader mraidLoader;
    private final AdRequester adNetwork;
    private final ConnectivityChecker connectivityChecker;
    /**
     * Sent with every ad request; the two-argument constructor sets it to "interstitial".
     */
    private final String placement;
    private PresageInterstitialCallback callback;
    /**
     * Forwarded unchanged to requestAds, so setAdId must be called before load to take effect.
     */
    private String adId = "";
    /**
     * Holds the batch from the last successful loadAds; onAdConsumed removes entries and show
     * passes the whole list to the activity.
     */
    private List<Ad> ads = new ArrayList<>();
    /**
     * Queried for init state in load and show; a failed check yields error code 5.
     */
    private PresageSdk sdk = PresageSdk.INSTANCE;
    /**
     * Becomes true only after the loader reports success or markAdLoaded runs. Cleared when a new
     * batch starts loading, when show starts the activity and when any ad is consumed.
     */
    private boolean isAdLoaded;

    public InterstitialAdController(Activity activity,
            AdConfig adConfig) {
        this(activity, adConfig, "interstitial");
    }

    /**
     * Wires the shared singletons together with a new loader, requester and connectivity checker
     * for this controller.
     */
    public InterstitialAdController(Activity activity,
            AdConfig adConfig,
            String placement) {
        this(
                activity,
                adConfig,
                WebViewCache.INSTANCE,
                ProfigRepository.INSTANCE,
                EventSender.INSTANCE,
                MraidEventBus.INSTANCE,
                MraidAdLoader.Companion.create(activity),
                new AdRequester(activity),
                new ConnectivityChecker(), placement);
    }

    private InterstitialAdController(Activity activity,
            AdConfig adConfig,
            WebViewCache webViewCache,
            ProfigRepository profigRepository,
            EventSender eventSender,
            MraidEventBus mraidEvents,
            MraidAdLoader mraidLoader,
            AdRequester adNetwork,
            ConnectivityChecker connectivityChecker,
            String placement) {
        this.activity = activity;
        this.adConfig = adConfig;
        this.webViewCache = webViewCache;
        this.profigProvider = profigRepository;
        this.eventSender = eventSender;
        this.mraidEvents = mraidEvents;
        this.mraidLoader = mraidLoader;
        this.adNetwork = adNetwork;
        this.connectivityChecker = connectivityChecker;
        this.placement = placement;
    }

    public final boolean isAdLoaded() {
        return this.isAdLoaded;
    }

    public final void setAdId(String adId) {
        this.adId = adId;
    }

    public final PresageInterstitialCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(PresageInterstitialCallback presageInterstitialCallback) {
        this.callback = presageInterstitialCallback;
    }

    @Override
    public final void notifyAdError() {
        // Code 4 is used only by this cache-listener path.
        if (this.callback != null) {
            this.callback.onAdError(4);
        }
    }

    private boolean isSdkNotReady() {
        if (!this.sdk.sdkIsInitialized()) {
            return true;
        }
        return false;
    }

    public final void load() {
        // checkConnectivity returns true when offline and has already reported code 1, so nothing
        // else runs.
        if (!checkConnectivity()) {
            // While init is in progress the profig fetch waits for the SDK callback instead of
            // failing.
            if (this.sdk.sdkInitIsInProgress()) {
                this.sdk.setSdkCallback(new SdkInitListener() {
                    @Override
                    public final void onSdkInitialized() {
                        InterstitialAdController.this.fetchProfig();
                    }
                });
            } else if (isSdkNotReady()) {
                if (this.callback != null) {
                    this.callback.onAdError(5);
                }
            } else {
                fetchProfig();
            }
        }
    }

    private void fetchProfig() {
        // Expired cached web views are dropped before a new load starts.
        WebViewCache.clearExpired();
        // Forwards the Task result, which may be null, to onProfigLoaded.
        final class ProfigLoadedHandler extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object obj) {
                handleProfig((ProfigFullResponse) obj);
                return Unit.INSTANCE;
            }

            private void handleProfig(ProfigFullResponse profig) {
                InterstitialAdController.onProfigLoadedFor(InterstitialAdController.this, profig);
            }

            ProfigLoadedHandler() {
                super(1);
            }
        }
        // Exposes ensureProfig as a Function0 for Task; getName and getSignature give the Kotlin
        // reflection name and JVM descriptor of the target.
        final class ProfigReference extends FunctionReference implements Function0 {
            @Override
            public final Object invoke() {
                return ensureProfig();
            }

            private ProfigFullResponse ensureProfig() {
                return InterstitialAdController.ensureProfigFor(
                        (InterstitialAdController) this.receiver);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(InterstitialAdController.class);
            }

            @Override
            public final String getName() {
                return "getProfigAndSyncIfNeeded";
            }

            @Override
            public final String getSignature() {
                return "getProfigAndSyncIfNeeded()Lio/presage/common/profig/data/ProfigFullResponse;";
            }

            ProfigReference(InterstitialAdController controller) {
                super(0, controller);
            }
        }
        // ensureProfig is the Task body, and its result feeds ProfigLoadedHandler through
        // onSuccess.
        Task.Companion.create(new ProfigReference(this)).onSuccess(new ProfigLoadedHandler());
    }

    private ProfigFullResponse ensureProfig() {
        ProfigFullResponse profig = ProfigRepository.getProfig(this.activity);
        // Makes one sync attempt only; if the profig is still null, onProfigLoaded reports code 3.
        if (profig == null) {
            ProfigRepository.syncProfig(this.activity);
            profig = ProfigRepository.getProfig(this.activity);
        }
        return profig;
    }

    private void onProfigLoaded(ProfigFullResponse profig) {
        // Checks run in order: a null profig gives 3, a disabled profig gives 2, and otherwise a
        // LOAD event is sent and ads are requested.
        if (profig == null) {
            if (this.callback != null) {
                this.callback.onAdError(3);
            }
        } else if (!profig.isEnabled()) {
            if (this.callback != null) {
                this.callback.onAdError(2);
            }
        } else {
            EventSender.send(new ActionEvent("LOAD"));
            final class AdsResponseHandler extends Lambda implements Function1 {
                @Override
                public final Object invoke(Object obj) {
                    handleAds((AdResponse) obj);
                    return Unit.INSTANCE;
                }

                private void handleAds(AdResponse response) {
                    // A non-empty response reports onAdAvailable before loading starts, so
                    // onAdNotLoaded, onAdLoaded or an error can still follow it.
                    if (!response.getAds().isEmpty()) {
                        if (InterstitialAdController.this.callback != null) {
                            InterstitialAdController.this.callback.onAdAvailable();
                        }
                        InterstitialAdController.loadAdsFor(InterstitialAdController.this,
                                CollectionsKt.toMutableList(response.getAds()));
                        return;
                    }
                    if (InterstitialAdController.this.callback != null) {
                        InterstitialAdController.this.callback.onAdNotAvailable();
                    }
                }

                AdsResponseHandler() {
                    super(1);
                }
            }
            // Any failure of the ad request reports code 0.
            final class AdsErrorHandler extends Lambda implements Function1 {
                @Override
                public final Object invoke(Object obj) {
                    notifyError();
                    return Unit.INSTANCE;
                }

                private void notifyError() {
                    if (InterstitialAdController.this.callback != null) {
                        InterstitialAdController.this.callback.onAdError(0);
                    }
                }

                AdsErrorHandler() {
                    super(1);
                }
            }
            this.adNetwork.requestAds(this.placement, this.adConfig, this.adId).onError(new AdsErrorHandler())
                    .onSuccess(new AdsResponseHandler());
        }
    }

    private void loadAds(List<Ad> list) {
        // One ad with empty content aborts the whole batch. For example, with three ads where the
        // second is empty, nothing loads and the previous ads and flag stay unchanged.
        for (Ad ad : list) {
            if (ad.getContent().length() == 0) {
                if (this.callback != null) {
                    this.callback.onAdNotLoaded();
                }
                return;
            }
        }
        // Stored before loading starts, so the list is already in place when onAdLoaded sets the
        // flag that show checks; the flag of the batch it replaces is cleared.
        this.isAdLoaded = false;
        // A separate mutable copy, so onAdConsumed removals do not change the list given to the
        // loader.
        this.ads = CollectionsKt.toMutableList(list);
        // The controller is passed as the AdCacheListener that receives onAdConsumed and
        // notifyAdError.
        this.mraidLoader.load(this, list, new AdLoadListener() {
            @Override
            public final void onAdLoaded() {
                // The flag is set before the callback, so isAdLoaded() already returns true inside
                // onAdLoaded.
                InterstitialAdController.this.isAdLoaded = true;
                if (InterstitialAdController.this.callback != null) {
                    InterstitialAdController.this.callback.onAdLoaded();
                }
            }

            @Override
            public final void onAdLoadFailed() {
                // A failed load reports code 0 and leaves isAdLoaded false.
                if (InterstitialAdController.this.callback != null) {
                    InterstitialAdController.this.callback.onAdError(0);
                }
            }
        });
    }

    @Override
    public final void onAdConsumed(Ad ad) {
        // Consuming any ad clears the flag, so show needs a new load even if other ads remain in
        // the list.
        this.isAdLoaded = false;
        this.ads.remove(ad);
    }

    public final void show() {
        // The SDK check comes before all others, so an uninitialized SDK reports 5 even when no ad
        // is loaded.
        if (isSdkNotReady()) {
            if (this.callback != null) {
                this.callback.onAdError(5);
            }
            return;
        }
        WebViewCache.clearExpired();
        ProfigFullResponse profig = ProfigRepository.getProfig(this.activity);
        // Order after the SDK check: not loaded or empty gives onAdNotLoaded, a null profig gives
        // 3, a disabled profig gives 2, and being offline gives 1 (reported inside
        // checkConnectivity).
        if (!this.isAdLoaded || this.ads.isEmpty()) {
            if (this.callback != null) {
                this.callback.onAdNotLoaded();
            }
        } else if (profig == null) {
            if (this.callback != null) {
                this.callback.onAdError(3);
            }
        } else if (!profig.isEnabled()) {
            if (this.callback != null) {
                this.callback.onAdError(2);
            }
        } else if (!checkConnectivity()) {
            // The flag is cleared before the activity starts, so a second show reports
            // onAdNotLoaded until the next successful load.
            EventSender.send(new ActionEvent("SHOW"));
            this.isAdLoaded = false;
            for (Ad ad : this.ads) {
                // Forwards each bus event for the registered ad id to onMraidEvent, under the
                // reflection name sendShowEvent.
                final class ShowEventReference extends FunctionReference implements Function1 {
                    @Override
                    public final Object invoke(Object obj) {
                        forwardEvent((MraidEvent) obj);
                        return Unit.INSTANCE;
                    }

                    private void forwardEvent(MraidEvent event) {
                        ((InterstitialAdController) this.receiver).onMraidEvent(event);
                    }

                    @Override
                    public final KDeclarationContainer getOwner() {
                        return Reflection.getOrCreateKotlinClass(InterstitialAdController.class);
                    }

                    @Override
                    public final String getName() {
                        return "sendShowEvent";
                    }

                    @Override
                    public final String getSignature() {
                        return "sendShowEvent$presage_interstitial_prodRelease(Lio/presage/mraid/MraidEvent;)V";
                    }

                    ShowEventReference(InterstitialAdController controller) {
                        super(1, controller);
                    }
                }
                // One registration per ad id lets the impression event posted by
                // AdWebViewLoader.notifyShown reach onAdDisplayed.
                MraidEventBus.register(ad.getId(), new ShowEventReference(this));
            }
            InterstitialActivity.Companion.start(this.activity, this.ads);
        }
    }

    /**
     * Returns true, after reporting an error, when there is no connection.
     */
    private boolean checkConnectivity() {
        // Returns true when offline, after reporting code 1; callers proceed only on false.
        if (!ConnectivityChecker.isConnected(this.activity)) {
            if (this.callback != null) {
                this.callback.onAdError(1);
            }
            return true;
        }
        return false;
    }

    public void onMraidEvent(MraidEvent event) {
        // Only "impression" and "adClosed" are mapped to callbacks; any other event name is
        // ignored.
        if (Intrinsics.areEqual(event.getEventName(), "impression")) {
            if (this.callback != null) {
                this.callback.onAdDisplayed();
            }
        } else if (Intrinsics.areEqual(event.getEventName(), "adClosed")
                && this.callback != null) {
            this.callback.onAdClosed();
        }
    }

    /**
     * Static bridges let the inner handler classes reach private members; markAdLoaded sets the
     * flag without any loading taking place.
     */
    public static final void fetchProfigFor(InterstitialAdController controller) {
        controller.fetchProfig();
    }

    public static final ProfigFullResponse ensureProfigFor(InterstitialAdController controller) {
        return controller.ensureProfig();
    }

    public static final void onProfigLoadedFor(InterstitialAdController controller, ProfigFullResponse profig) {
        controller.onProfigLoaded(profig);
    }

    public static final void loadAdsFor(InterstitialAdController controller, List list) {
        controller.loadAds(list);
    }

    public static final void markAdLoaded(InterstitialAdController controller) {
        controller.isAdLoaded = true;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker byte is ignored; it only selects this public constructor for COMPANION.
         */
        public Companion(byte marker) {
            this();
        }
    }
}
