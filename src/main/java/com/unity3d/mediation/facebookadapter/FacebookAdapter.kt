/*
 * Plugs one ad network into the mediation layer: each getter returns a newly constructed bridge or
 * ad factory, and the companion's adNetwork value identifies the network without needing an
 * adapter instance.
 */
package com.unity3d.mediation.facebookadapter

import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.AdapterBridge
import com.unity3d.mediation.mediationadapter.MediationAdapter
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdapter
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdapter

class FacebookAdapter : MediationAdapter() {
    override fun getAdapterBridge(): AdapterBridge {
        return FacebookNetworkAdapter()
    }

    /**
     * The base type allows null here, but this adapter always returns a factory, so both
     * interstitial and rewarded formats are supported.
     */
    override fun getInterstitialAdapter(): InterstitialAdapter? {
        return FacebookInterstitialAdFactory()
    }

    override fun getRewardedAdapter(): RewardedAdapter? {
        return FacebookRewardedAdFactory()
    }

    override fun getName(): String {
        return "6.8.0"
    }

    override fun getVersion(): String {
        return "0.5.0"
    }

    companion object {
        val adNetwork: AdNetwork = AdNetwork.FACEBOOK
    }
}
