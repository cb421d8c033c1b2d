/*
 * Runs SDK startup on a background executor: initialize records the game and installation ids and
 * builds the AdapterLoader, and only the caller that wins the state transition submits
 * performInitialization. That method asks the instantiation service for configuration, applies
 * host names, timeouts and diagnostics settings, stores the scrub_pii flag in private shared
 * preferences, and initializes one adapter wrapper per adapter class returned. Listeners queued
 * through addInitializationListener are drained on success or failure, while the listener passed
 * to initialize is posted to the UI executor.
 */
package com.unity3d.mediation;

import static com.unity3d.mediation.InitializationState.INITIALIZED;
import static com.unity3d.mediation.InitializationState.INITIALIZING;
import static com.unity3d.mediation.InitializationState.UNINITIALIZED;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.instantiationservice.InstantiationService;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.logger.AdLogger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.AdapterBridge;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyConsent;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.TrackingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Drives one-time SDK initialization. The state goes UNINITIALIZED to INITIALIZING by
 * compare-and-set, then to INITIALIZED on success, or back to UNINITIALIZED on a failure so a
 * later initialize call can retry. The listener list is guarded by this object's lock.
 */
public class MediationSdk implements MediationSdkApi {
    public final SdkServices services;
    public final InstantiationService instantiationClient;
    /**
     * Overwritten on every initialize call, even when initialization is already running or done.
     */
    public String gameId;
    public String installationId;
    public final AdapterRegistry adapterRegistry;
    public final TrackingService eventTracker;
    public final SdkContext sdkContext;
    public final UiThreadExecutor uiExecutor;
    public final ExecutorService executor;
    public final Context context;
    /**
     * Rebuilt on each initialize call; performInitialization uses whichever instance is current
     * when it runs.
     */
    public AdapterLoader adLoader;
    public final EventReporter initTracker;
    public final ArrayList<IInitializationListener> initListeners;
    public final AtomicReference<InitializationState> state;

    public MediationSdk(SdkServices services, InstantiationService instantiationClient,
                 AdapterRegistry adapterRegistry, EventReporter initTracker,
                 TrackingService eventTracker, SdkContext sdkContext,
                 UiThreadExecutor uiThreadExecutor, ExecutorService executor, Context context) {
        this.services = services;
        this.instantiationClient = instantiationClient;
        this.adapterRegistry = adapterRegistry;
        this.initTracker = initTracker;
        this.eventTracker = eventTracker;
        this.sdkContext = sdkContext;
        this.uiExecutor = uiThreadExecutor;
        // Required because initialize submits the work to it; the other dependencies are stored
        // unchecked.
        this.executor = Objects.requireNonNull(executor);
        this.context = context;
        this.initListeners = new ArrayList<>();
        this.state = new AtomicReference<>(UNINITIALIZED);
        this.gameId = "UNINITIALIZED";
    }

    /**
     * Reads gameId and installationId when the task runs, not when it was submitted, so a later
     * initialize call can change them before the task starts.
     */
    private void runInitialization(IInitializationListener listener) {
        performInitialization(gameId, listener, installationId);
    }

    @Override
    public InitializationState getState() {
        return state.get();
    }

    @Override
    public void initialize(InitializationConfiguration config) {
        Objects.requireNonNull(config);
        // Assigned before the state check, so a repeated call replaces the ids and the loader even
        // when it starts nothing.
        gameId = config.gameId;
        installationId = config.sdkConfigurationParameters.get("installation_id");
        eventTracker.logEvent(installationId);
        adLoader = new AdapterLoader(gameId, eventTracker, adapterRegistry);

        IInitializationListener listener = config.initializationListener;
        // Only start initialization if a previous call to `initialize` has not happened
        if (state.compareAndSet(UNINITIALIZED, INITIALIZING)) {
            eventTracker.logEventWithValue(gameId, "00000000-0000-0000-0000-000000000000");
            initTracker.reportValue(gameId, installationId);

            // The blocking request and any configured delay run on the executor, not on the
            // caller's thread.
            executor.submit(() -> runInitialization(listener));
        } else {
            // Only INITIALIZED is handled; a call made while INITIALIZING does nothing more, and
            // its listener is neither notified nor queued.
            switch (state.get()) {
                case INITIALIZED:
                    AdLogger.info("Unity Mediation SDK has already initialized.");
                    if (listener != null) {
                        // Posted through the UI executor so this listener runs on the UI thread,
                        // as it does after a fresh initialization.
                        uiExecutor.post(listener::onInitializationComplete);
                    }
                    // Notify all listeners already added
                    notifyInitializationListeners();
                    break;
            }
        }
    }

    @Override
    public String getGameId() {
        return gameId;
    }

    @Override
    public String getInstallationId() {
        return installationId;
    }

    @Override
    public synchronized void addInitializationListener(IInitializationListener listener) {
        // Before completion the listener is queued, including after a failed attempt reset the
        // state; after completion it is called at once on the caller's thread rather than posted.
        switch (state.get()) {
            case INITIALIZING:
            case UNINITIALIZED:
                this.initListeners.add(listener);
                break;
            case INITIALIZED:
                listener.onInitializationComplete();
                break;
            default:
                // Ignore
        }
    }

    /**
     * Calls each queued listener under the lock, then empties the list so no listener is notified
     * twice.
     */
    public final synchronized void notifyInitializationListeners() {
        for (IInitializationListener listener : this.initListeners) {
            listener.onInitializationComplete();
        }
        this.initListeners.clear();
    }

    /**
     * Initialize the ad network adapters dependencies and the adapter itself
     */
    public final void performInitialization(String gameId, IInitializationListener listener, String installationId) {
        // Stays 0 when the response has no SDK configuration, which skips the sleep below.
        long initializationDelay = 0L;
        try {
            Map<PrivacyType, PrivacyConsent> privacyConsentMap = DataPrivacy.getPrivacyConsents(context);
            Sdk.InitializationResponse response = instantiationClient.requestInitialization(gameId, installationId, privacyConsentMap);
            // Called before hasSdkConfiguration is checked, so it receives the protobuf default
            // configuration when the response carries none.
            services.updateConfiguration(response.getHostNames(), response.getSdkConfiguration());

            if (response.hasSdkConfiguration()) {
                Sdk.InitializationResponse.SdkConfiguration sdkConfiguration = response.getSdkConfiguration();
                initializationDelay = sdkConfiguration.getInitializationDelayInMilliseconds();
                adapterRegistry.setHeaderBiddingTimeout(sdkConfiguration.getHeaderBiddingTokenFetchTimeoutInMilliseconds());
                eventTracker.setTrackingEnabled(sdkConfiguration.getDiagnosticsEnabled());
            }

            SharedPreferences preferences = context.getSharedPreferences("unity_mediation_data+privacy",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Stores the server's scrub_pii flag; SharedPreferences.Editor.apply writes to disk
            // asynchronously.
            editor.putBoolean("scrub_pii", response.getScrubPii());
            editor.apply();

            for (Sdk.InitializationResponse.AdapterClass adapterClass : response.getAdapterClassList()) {
                // A fresh mutable map per adapter class, so one adapter's initialization cannot
                // alter another's parameters or the response.
                Map<String, String> params = new HashMap<>();
                params.putAll(adapterClass.getInitParametersMap());
                // createAdapter returns null when the network has no adapter, and that null is
                // passed on to initializeAdapter.
                AdapterWrapper adapterWrapper = createAdapter(sdkContext, adapterClass);
                adLoader.initializeAdapter(adapterClass, adapterWrapper, params);
            }
        } catch (IOException | RuntimeException e) {
            // Resetting to UNINITIALIZED lets initialize start a fresh attempt later. A runtime
            // fault, such as a context that is not an AndroidSdkContext, fails the same way.
            state.set(UNINITIALIZED);
            // getMessage may be null, in which case null is logged and handed to the listeners.
            String errMsg = e.getMessage();
            eventTracker.logEventWithParams(gameId, "00000000-0000-0000-0000-000000000000", errMsg);
            initTracker.reportWarning(gameId, installationId, null, null);

            // Every caught failure, runtime faults included, is reported to listeners as
            // NETWORK_ERROR.
            SdkInitializationError initError = SdkInitializationError.NETWORK_ERROR;
            // Notify any listeners set to listen for SDK initialization completion
            synchronized (this) {
                // Queued listeners are told under the lock, so none can be added between notifying
                // and clearing and then be missed.
                for (IInitializationListener l : this.initListeners) {
                    l.onInitializationFailed(initError, errMsg);
                }
                this.initListeners.clear();
            }

            AdLogger.logError("Initialization has failed due to: " + errMsg);

            if (listener != null) {
                uiExecutor.post(() -> listener.onInitializationFailed(
                        initError, errMsg
                ));
            }
            // Returning here skips the delay, the INITIALIZED transition and all success
            // notifications.
            return;
        }

        // Example: a configured delay of 2000 ms holds the executor thread for two seconds before
        // the state becomes INITIALIZED and any listener hears of completion.
        if (initializationDelay > 0) {
            try {
                Thread.sleep(initializationDelay);
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag; initialization still completes, just without the
                // full delay.
                Thread.currentThread().interrupt(); // Set the interrupt flag
            }
        }

        // Set before listeners run, so a listener calling getState or addInitializationListener
        // already sees INITIALIZED.
        state.set(INITIALIZED);

        notifyInitializationListeners();
        initTracker.reportNotice(gameId, installationId, null, null);

        AdLogger.info("The Unity Mediation SDK has been initialized.");
        if (listener != null) {
            uiExecutor.post(listener::onInitializationComplete);
        }
    }

    public final AdapterWrapper createAdapter(SdkContext sdkContext, Sdk.InitializationResponse.AdapterClass adapterClass) {
        try {
            AdNetwork adNetwork = AdUtils.toAdNetwork(adapterClass.getAdnetworkName());
            // Only IllegalArgumentException is caught below; a failed cast propagates to the
            // caller.
            AndroidSdkContext androidSdkContext = (AndroidSdkContext) sdkContext;
            AdapterBridge initializationAdapter = MediationAdaptersManager.INSTANCE.getInitializationAdapterForAdNetwork(adNetwork);
            return new InitializationAdapterWrapper(androidSdkContext, initializationAdapter, adNetwork);
        } catch (IllegalArgumentException e) {
            AdLogger.debug("AdapterFactory.getAdapter(" + adapterClass.getAdnetworkName().name() + ") failed with exception " + e.getMessage());
            // Null tells the caller no wrapper could be built for this network; the loop in
            // performInitialization goes on to the next adapter class.
            return null;
        }
    }
}
