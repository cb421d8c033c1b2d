/*
 * Runs the library end to end as an app would and prints a line after each step. It initializes
 * against a local MediationBackend offering the Facebook and ironSource networks, builds a
 * waterfall for one ad unit from that backend's configuration, loads an interstitial through the
 * waterfall and shows it. The SDK services, adapter registry, reporter, tracking and
 * initialization listener fakes all append to one shared call list, which the printed lines
 * summarize by method name. The steps must run in this order: the waterfall request uses
 * sdk.getInstallationId(), and the show uses the ad instance and the line item the load handed
 * back. The backend is stopped in finally even when a step throws.
 */
package com.unity3d.mediation;

import android.app.Activity;
import android.os.SystemClock;

import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.backend.MediationBackend;
import com.unity3d.mediation.instantiationservice.InstantiationService;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdInstance;
import com.unity3d.mediation.tracking.DiagnosticHttpClient;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.TrackingInfo;
import com.unity3d.mediation.tracking.TrackingService;
import com.unity3d.mediation.tracking.v2.proto.AdType;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.Waterfall;
import com.unity3d.mediation.waterfallservice.WaterfallExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The library's start, as an app would use it: initialize against the backend stand-in, build an
 * ad unit's waterfall, load an interstitial through it and show it. Run it with
 * mvn -q test -Dtest=MediationExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    private static final String GAME = "example-game";
    private static final String AD_UNIT = "interstitial-unit";

    @Test
    public void run() throws Exception {
        // The backend is given the two network names it offers, and its url() is what the
        // instantiation service is pointed at below.
        MediationBackend backend = new MediationBackend(Enums.AdNetworkName.FACEBOOK, Enums.AdNetworkName.IRONSOURCE);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // A CopyOnWriteArrayList, because calls can arrive from the SDK's background executor
            // while the test thread reads the list.
            List<Fakes.Call> calls = new CopyOnWriteArrayList<>();
            EventReporter reporter = Fakes.record(EventReporter.class, calls);
            TrackingService tracking = Fakes.record(TrackingService.class, calls);
            // Only the instantiation service URL is registered.
            UrlRegistry urls = new UrlRegistry(Map.of(ServiceUrlProvider.ServiceType.INSTANTIATION, backend.url()));
            InstantiationService service = AdUtils.createInstantiationService(urls, new DiagnosticHttpClient(),
                    () -> "session-1", tracking, false, () -> null, Fakes.deviceInfo());
            // Runnable::run executes its tasks on the calling thread, and the single-thread
            // executor gives the SDK one background thread for its work.
            MediationSdk sdk = new MediationSdk(Fakes.record(SdkServices.class, calls), service,
                    Fakes.record(AdapterRegistry.class, calls), reporter, tracking, new AndroidSdkContext(activity),
                    Runnable::run, Executors.newSingleThreadExecutor(), activity);

            InitializationConfiguration config = new InitializationConfiguration();
            config.gameId = GAME;
            config.sdkConfigurationParameters = Map.of("installation_id", "installation-1");
            config.initializationListener = Fakes.record(IInitializationListener.class, calls);
            sdk.initialize(config);
            // Submitting an empty task and waiting up to 10 seconds for it acts as a barrier: a
            // one-thread executor runs tasks in order, so initialization work queued earlier has
            // finished once get returns, and a stall surfaces as a TimeoutException.
            sdk.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            // Prints the state, the onInit listener callbacks and the first argument of each
            // registerAdapter call.
            System.out.println("1. initialize at " + backend.url() + ": " + sdk.getState() + ", listener told "
                    + Fakes.names(calls).stream().filter(name -> name.startsWith("onInit")).toList() + ", adapters "
                    + Fakes.firstArgs(calls, "registerAdapter"));

            // The configuration is requested directly from the instantiation service, with the
            // privacy consents read from the activity and the SDK's installation id.
            // WaterfallConfigBuilder turns the response into line items.
            Waterfall waterfall = new WaterfallConfigBuilder(service.requestConfiguration(GAME, AD_UNIT, null, null,
                    DataPrivacy.getPrivacyConsents(activity), false, sdk.getInstallationId())).buildWaterfall();
            StringBuilder items = new StringBuilder();
            for (LineItem item : waterfall.lineItems) {
                items.append(" ").append(item.lineItemId).append(" (").append(item.adNetwork).append(")");
            }
            System.out.println("2. waterfall " + waterfall.waterfallId + ":" + items);

            // AtomicReferences carry the winning ad and its line item out of the result callback,
            // because a lambda can only capture effectively final locals.
            AtomicReference<InterstitialAdInstance> loaded = new AtomicReference<>();
            AtomicReference<LineItem> loadedBy = new AtomicReference<>();
            // The results are read right after load returns, so the callback must already have
            // fired by then; otherwise loaded.get() is null and the print below throws.
            new WaterfallLoader<InterstitialAdInstance>(tracking, reporter, new WaterfallExecutor(), sdk).load(
                    waterfall, (WaterfallResultCallback<InterstitialAdInstance>) (ad, lineItem) -> {
                        loaded.set(ad);
                        loadedBy.set(lineItem);
                    },
                    new AdLoadData<>("load-session-1", AD_UNIT, AdType.AD_UNIT_FORMAT_INTERSTITIAL,
                            new TrackingService.Extras(), new InterstitialWaterfallFactory(activity)),
                    new TrackingInfo("tracking-1"), "request-1", SystemClock.elapsedRealtime(), 0);
            System.out.println("3. load: interstitial " + loaded.get().getPlacementId() + " loaded by line item "
                    + loadedBy.get().lineItemId + " (" + loadedBy.get().adNetwork + ")");

            // A fresh InterstitialAd wraps the show. The handler gets the network, id and usage
            // type of the line item that won the load, so its reports name that item.
            InterstitialAd ad = new InterstitialAd();
            // Show callbacks go to their own list, so the printed names contain only the show
            // events.
            List<Fakes.Call> shown = new CopyOnWriteArrayList<>();
            LineItem lineItem = loadedBy.get();
            loaded.get().showAd(activity, new InterstitialShowHandler(ad,
                    Fakes.record(IInterstitialAdShowListener.class, shown), reporter, tracking, AD_UNIT,
                    lineItem.adNetwork, lineItem.lineItemId, "request-1", new ImpressionData.Builder(),
                    new TrackingInfo("tracking-1"), true, "auction-1", lineItem.lineItemUsageType,
                    sdk.getInstallationId(), activity, 0));
            // Counts the reportAdShow and reportAdResponse calls in the shared list, labelled here
            // as the show and the impression.
            System.out.println("4. show: " + Fakes.names(shown) + ", the ad is now " + ad.adStateHolder.state
                    + "; reported " + Fakes.firstArgs(calls, "reportAdShow").size() + " show and "
                    + Fakes.firstArgs(calls, "reportAdResponse").size() + " impression");
        } finally {
            backend.stop();
        }
    }
}
