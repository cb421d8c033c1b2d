/*
 * Two requests that each return an Sdk protobuf response. Both are declared to throw IOException,
 * so Java callers must handle it.
 */
package com.unity3d.mediation.instantiationservice

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk
import com.unity3d.mediation.mediationadapter.privacy.PrivacyConsent
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType
import java.io.IOException

/**
 * The instantiation service: the SDK's initialization, and the waterfall configuration of an ad unit.
 */
interface InstantiationService {
    /**
     * The bundle id, adapter list and installation id may be null, and consents are keyed by
     * privacy type.
     */
    @Throws(IOException::class)
    fun requestConfiguration(
        gameId: String,
        adUnitId: String,
        bundleId: String?,
        adapterConfigs: ArrayList<AdapterConfig?>?,
        privacyConsentList: Map<PrivacyType, PrivacyConsent>,
        limitAdTracking: Boolean,
        installationId: String?
    ): Sdk.ConfigurationResponse

    /**
     * Needs only the game id, an optional installation id and the consents; no ad unit is named.
     */
    @Throws(IOException::class)
    fun requestInitialization(
        gameId: String,
        installationId: String?,
        privacyConsentList: Map<PrivacyType, PrivacyConsent>
    ): Sdk.InitializationResponse
}
