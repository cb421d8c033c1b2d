/*
 * Registers each network's wrapper under its network name, then starts that wrapper's
 * initialization with the given parameters. The outcome is only logged, and a failure is also sent
 * to the tracking service under the game id.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.logger.AdLogger;
import com.unity3d.mediation.mediationadapter.InitializationListener;
import com.unity3d.mediation.mediationadapter.errors.MediationError;
import com.unity3d.mediation.tracking.TrackingService;

import java.util.Map;

/**
 * Registers and initializes the adapter of each network that the initialization response names.
 */
public class AdapterLoader {
    public final String gameId;
    public final TrackingService eventTracker;
    public final AdapterRegistry adapterRegistry;

    public AdapterLoader(String gameId, TrackingService eventTracker, AdapterRegistry adapterRegistry) {
        this.gameId = gameId;
        this.eventTracker = eventTracker;
        this.adapterRegistry = adapterRegistry;
    }

    /**
     * A null wrapper, for a network that no adapter serves, is only logged.
     */
    public void initializeAdapter(Sdk.InitializationResponse.AdapterClass adapterClass, AdapterWrapper adapterWrapper,
                                  Map<String, String> parameters) {
        // The enum name serves as both the registry key and the prefix of every log and error
        // message.
        String adNetwork = adapterClass.getAdnetworkName().name();
        if (adapterWrapper == null) {
            AdLogger.warn("No adapter is available for " + adNetwork + ".");
            return;
        }
        // Registration comes before initialization, so the wrapper stays registered even when its
        // initialization fails.
        adapterRegistry.registerAdapter(adNetwork, adapterWrapper);
        adapterWrapper.initialize(parameters, new InitializationListener() {
            @Override
            public void onSuccess() {
                AdLogger.info("The " + adNetwork + " adapter has been initialized.");
            }

            @Override
            public void onFailure(MediationError error, String errorMessage) {
                AdLogger.warn("The " + adNetwork + " adapter failed to initialize: " + errorMessage);
                // The tracked text is network, error, then message: network A with error E and
                // message m gives "A E: m".
                eventTracker.trackError(gameId, adNetwork + " " + error + ": " + errorMessage);
            }
        });
    }
}
