package com.unity3d.mediation.instantiationservice

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk
import com.unity3d.mediation.mediationadapter.privacy.PrivacyConsent
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType

/**
 * The instantiation service in test mode: it contacts no server, initializes no network adapter and
 * gives every ad unit an empty waterfall.
 */
class StubConfigurationService : InstantiationService {
    /**
     * Every argument is ignored. The default instance has nothing set, so the waterfall is empty.
     */
    override fun requestConfiguration(
        gameId: String,
        adUnitId: String,
        bundleId: String?,
        adapterConfigs: ArrayList<AdapterConfig?>?,
        privacyConsentList: Map<PrivacyType, PrivacyConsent>,
        limitAdTracking: Boolean,
        installationId: String?
    ): Sdk.ConfigurationResponse = Sdk.ConfigurationResponse.getDefaultInstance()

    /**
     * The default response names no adapters, so no network adapter is initialized.
     */
    override fun requestInitialization(
        gameId: String,
        installationId: String?,
        privacyConsentList: Map<PrivacyType, PrivacyConsent>
    ): Sdk.InitializationResponse = Sdk.InitializationResponse.getDefaultInstance()
}
