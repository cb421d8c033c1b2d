package com.unity3d.mediation.mediationadapter

import com.unity3d.mediation.facebookadapter.FacebookAdapter
import com.unity3d.mediation.ironsourceadapter.IronSourceAdapter
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdapter

/**
 * The network adapters this SDK carries, by network.
 */
object MediationAdaptersManager {
    /**
     * Built once, on first use, and every caller shares these adapter instances. With equal keys,
     * mapOf keeps the later entry.
     */
    private val adapters: Map<AdNetwork, MediationAdapter> = mapOf(
        FacebookAdapter.adNetwork to FacebookAdapter(),
        IronSourceAdapter.adNetwork to IronSourceAdapter(),
    )

    /**
     * Returns null for a network without an adapter, where the getters below throw.
     */
    fun getInfoForAdNetwork(adNetwork: AdNetwork): MediationAdapter? = adapters[adNetwork]

    /**
     * @throws IllegalArgumentException when no adapter serves interstitials for the network.
     */
    fun getInterstitialAdAdapterForAdNetwork(adNetwork: AdNetwork): InterstitialAdapter =
        adapters[adNetwork]?.interstitialAdapter
            ?: throw IllegalArgumentException("No interstitial adapter for $adNetwork")

    /**
     * @throws IllegalArgumentException when no adapter can initialize the network.
     */
    fun getInitializationAdapterForAdNetwork(adNetwork: AdNetwork): AdapterBridge =
        adapters[adNetwork]?.adapterBridge
            ?: throw IllegalArgumentException("No adapter for $adNetwork")
}
