/*
 * Tests MediationSdk initialization against a MockWebServer that answers as the instantiation
 * service. The tests cover one request despite repeated initialize calls, what a response
 * configures, failure and retry, a failure that comes from the SDK context rather than the server,
 * a listener added while a failure is being delivered, and loads queued before initialization.
 * Each test builds the SDK through sdk(), whose fakes all write to one shared call list, and waits
 * for the SDK's background work with drain(). Responses are enqueued before initialize, because
 * the server answers requests in the order they were enqueued.
 */
package com.unity3d.mediation;

import static com.unity3d.mediation.InitializationState.INITIALIZED;
import static com.unity3d.mediation.InitializationState.INITIALIZING;
import static com.unity3d.mediation.InitializationState.UNINITIALIZED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.ad.InterstitialLoadNotifier;
import com.unity3d.mediation.ad.LoadNotifier;
import com.unity3d.mediation.ad.RewardedLoadNotifier;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.DiagnosticHttpClient;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.TrackingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Initialisation, its failure and retry, and a load queued before initialisation. */
@RunWith(RobolectricTestRunner.class)
public class MediationSdkTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The SDK's only worker thread. drain() and the gate in the first test both depend on it
     * running one task at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Fakes.Call> calls = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Not final: one test swaps in a bare SdkContext, and the swap must happen before sdk() builds
     * the SDK.
     */
    private SdkContext sdkContext = new AndroidSdkContext(app);

    @After
    public void stop() throws Exception {
        // shutdownNow interrupts any task still blocked on the worker, so a test that stops early
        // leaves no thread waiting.
        executor.shutdownNow();
        server.shutdown();
    }

    private MediationSdk sdk() {
        String url = server.url("/").toString();
        TrackingService tracking = Fakes.record(TrackingService.class, calls);
        return new MediationSdk(Fakes.record(SdkServices.class, calls),
                AdUtils.createInstantiationService(new UrlRegistry(Map.of(ServiceUrlProvider.ServiceType.INSTANTIATION,
                                url.substring(0, url.length() - 1))), new DiagnosticHttpClient(), () -> "session", tracking,
                        false, () -> null, Fakes.deviceInfo()),
                Fakes.record(AdapterRegistry.class, calls), Fakes.record(EventReporter.class, calls), tracking,
                sdkContext, Runnable::run, executor, app);
    }

    /**
     * When listened is false, no listener is set on the configuration, so only listeners added
     * through addInitializationListener hear the outcome.
     */
    private InitializationConfiguration config(boolean listened) {
        InitializationConfiguration config = new InitializationConfiguration();
        config.gameId = "game";
        config.sdkConfigurationParameters = Map.of("installation_id", "installation");
        config.initializationListener = listened ? Fakes.record(IInitializationListener.class, calls) : null;
        return config;
    }

    private static Sdk.InitializationResponse.AdapterClass.Builder adapter(Enums.AdNetworkName network) {
        return Sdk.InitializationResponse.AdapterClass.newBuilder().setAdnetworkName(network);
    }

    /**
     * Waits until every task queued on the worker before this empty one has run, since the single
     * thread runs them in submission order. Tasks they queue afterwards are not waited for.
     */
    private void drain() throws Exception {
        executor.submit(() -> { }).get();
    }

    @Test
    public void initializeOnceRequestsInitializationAndInitializesEachNetworksAdapter() throws Exception {
        server.enqueue(Fakes.proto(Sdk.InitializationResponse.newBuilder().setScrubPii(true)
                .setSdkConfiguration(Sdk.InitializationResponse.SdkConfiguration.newBuilder()
                        .setHeaderBiddingTokenFetchTimeoutInMilliseconds(1500).setDiagnosticsEnabled(true))
                .addAdapterClass(adapter(Enums.AdNetworkName.FACEBOOK))
                .addAdapterClass(adapter(Enums.AdNetworkName.SNAPCHAT))
                .addAdapterClass(adapter(Enums.AdNetworkName.IRONSOURCE).putInitParameters("appKey", "key"))
                .build()));
        // Blocks the single worker on a latch so initialization work cannot run until both
        // initialize calls have been made, which makes the INITIALIZING check and the repeated
        // call deterministic.
        CountDownLatch gate = new CountDownLatch(1);
        executor.submit(() -> {
            gate.await();
            return null;
        });
        MediationSdk sdk = sdk();
        sdk.addInitializationListener(Fakes.record(IInitializationListener.class, calls));
        sdk.initialize(config(true));
        assertEquals(INITIALIZING, sdk.getState());
        // A second initialize while the first is in progress must not send another request; the
        // request count of 1 below checks this.
        sdk.initialize(config(true));
        gate.countDown();
        drain();

        assertEquals(INITIALIZED, sdk.getState());
        assertEquals(1, server.getRequestCount());
        // The request body is the serialized InitializationRequest, which carries the game id and
        // the installation_id from the configuration parameters.
        Sdk.InitializationRequest request = Sdk.InitializationRequest.parseFrom(
                server.takeRequest().getBody().readByteArray());
        assertEquals(List.of("game", "installation"), List.of(request.getAppId(), request.getInstallationId()));
        // The response's scrubPii flag is persisted in this shared preferences file under
        // scrub_pii.
        assertTrue(app.getSharedPreferences("unity_mediation_data+privacy", Context.MODE_PRIVATE)
                .getBoolean("scrub_pii", false));
        // The 1500 ms header bidding timeout and diagnosticsEnabled reach SdkServices as
        // setHeaderBiddingTimeout(1500L) and setTrackingEnabled(true).
        assertEquals(List.of(1500L), Fakes.firstArgs(calls, "setHeaderBiddingTimeout"));
        assertEquals(List.of(true), Fakes.firstArgs(calls, "setTrackingEnabled"));
        // SNAPCHAT has no adapter here, so only the other two are registered and initialised
        assertEquals(List.of("FACEBOOK", "IRONSOURCE"), Fakes.firstArgs(calls, "registerAdapter"));
        // Three listeners are offered (one added directly and one in each config), yet only two
        // completions are expected, so one of the two configuration listeners is not told.
        assertEquals(2, Collections.frequency(Fakes.names(calls), "onInitializationComplete"));
    }

    @Test
    public void failedInitializationReportsNetworkErrorAndALaterCallRetries() throws Exception {
        // The first attempt gets a 500, and the second gets a valid, empty response that the retry
        // consumes.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        server.enqueue(Fakes.proto(Sdk.InitializationResponse.getDefaultInstance()));
        MediationSdk sdk = sdk();
        sdk.addInitializationListener(Fakes.record(IInitializationListener.class, calls));
        sdk.initialize(config(true));
        drain();

        assertEquals(UNINITIALIZED, sdk.getState());
        List<Object> failures = Fakes.firstArgs(calls, "onInitializationFailed");
        // NETWORK_ERROR appears twice: once for the added listener and once for the
        // configuration's listener.
        assertEquals(List.of(SdkInitializationError.NETWORK_ERROR, SdkInitializationError.NETWORK_ERROR), failures);
        // The failure message, the second argument of the last recorded call, mentions the HTTP
        // status.
        assertTrue(calls.get(calls.size() - 1).args().get(1).toString().contains("status code 500"));

        // Because the state went back to UNINITIALIZED, a later initialize sends a new request and
        // succeeds with the second response.
        sdk.initialize(config(true));
        drain();
        assertEquals(INITIALIZED, sdk.getState());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void aFailureOtherThanTheNetworksAlsoReachesTheListenerAndResetsTheState() throws Exception {
        server.enqueue(Fakes.proto(Sdk.InitializationResponse.newBuilder()
                .addAdapterClass(adapter(Enums.AdNetworkName.FACEBOOK)).build()));
        // With an empty SdkContext the server answers normally and the failure arises afterwards.
        // It is still reported as NETWORK_ERROR, and the state returns to UNINITIALIZED.
        sdkContext = new SdkContext() { };
        MediationSdk sdk = sdk();
        sdk.initialize(config(true));
        drain();

        assertEquals(UNINITIALIZED, sdk.getState());
        assertEquals(List.of(SdkInitializationError.NETWORK_ERROR), Fakes.firstArgs(calls, "onInitializationFailed"));
    }

    @Test
    public void aListenerAddedWhileAFailureIsToldWaitsForTheNextAttempt() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        MediationSdk sdk = sdk();
        CompletableFuture<Void> told = new CompletableFuture<>();
        CompletableFuture<Void> added = new CompletableFuture<>();
        // This listener holds the failure callback open until added completes, keeping the SDK in
        // the middle of telling the failure.
        sdk.addInitializationListener(new IInitializationListener() {
            @Override
            public void onInitializationComplete() {
            }

            @Override
            public void onInitializationFailed(SdkInitializationError error, String message) {
                told.complete(null);
                added.join();
            }
        });
        sdk.initialize(config(true));
        // Waits until the failure is being delivered before the second listener is added.
        told.join();
        // The adder is expected to block until the failure is fully told. The await accepts
        // BLOCKED or a finished thread, so it cannot hang whichever way the add goes.
        Thread adder = new Thread(() -> sdk.addInitializationListener(Fakes.record(IInitializationListener.class, calls)));
        adder.start();
        Fakes.await(() -> adder.getState() == Thread.State.BLOCKED || !adder.isAlive());
        added.complete(null);
        adder.join();
        drain();

        // Only the configuration's listener recorded a failure, so the listener added during
        // delivery heard nothing from that attempt.
        assertEquals(List.of(SdkInitializationError.NETWORK_ERROR), Fakes.firstArgs(calls, "onInitializationFailed"));
        // Afterwards just the late listener remains, waiting for the next attempt, and the
        // blocking listener is gone.
        assertEquals(1, sdk.initListeners.size());
    }

    @Test
    public void loadQueuedBeforeInitializationRunsAfterItOrFailsWithSdkNotInitialized() throws Exception {
        // A 503 fails the first attempt, and the empty response lets the second one succeed.
        server.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
        server.enqueue(Fakes.proto(Sdk.InitializationResponse.getDefaultInstance()));
        MediationSdk sdk = sdk();
        List<LoadNotifier> loads = new ArrayList<>();
        // Records each notifier it is given and reports a load at once.
        AdLoader adLoader = notifier -> {
            loads.add(notifier);
            notifier.onLoaded();
        };
        RewardedAd rewarded = new RewardedAd();
        sdk.addInitializationListener(new InitializationLoadCallback(adLoader,
                new RewardedLoadNotifier(Fakes.record(IRewardedAdLoadListener.class, calls), rewarded)));
        // config(false), so the only recorded listener calls come from the load notifiers.
        sdk.initialize(config(false));
        drain();
        assertEquals(List.of(), loads);
        // The queued rewarded load never reached the loader. Its listener's last call carries the
        // ad and SDK_NOT_INITIALIZED.
        assertEquals(List.of(rewarded, LoadError.SDK_NOT_INITIALIZED), calls.get(calls.size() - 1).args().subList(0, 2));

        InterstitialAd interstitial = new InterstitialAd();
        sdk.addInitializationListener(new InitializationLoadCallback(adLoader,
                new InterstitialLoadNotifier(Fakes.record(IInterstitialAdLoadListener.class, calls), interstitial)));
        sdk.initialize(config(false));
        drain();
        // Only the interstitial reached the loader: the rewarded callback, already failed, was not
        // run again when initialization later succeeded.
        assertEquals(1, loads.size());
        assertEquals(List.of(interstitial), Fakes.firstArgs(calls, "onInterstitialLoaded"));
    }
}
