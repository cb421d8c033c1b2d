package com.unity3d.mediation.mediationadapter

/**
 * The metadata associated with a mediation adapter.
 *
 * @property adNetwork the [AdNetwork] associated with an adapter.
 * @property adapterSDKVersion the version of a mediation adapter.
 * @property adNetworkSDKVersion the version of the ad network's SDK.
 */
data class AdapterSummary(
        val adNetwork: AdNetwork,
        val adapterSDKVersion: String,
        val adNetworkSDKVersion: String,
)
