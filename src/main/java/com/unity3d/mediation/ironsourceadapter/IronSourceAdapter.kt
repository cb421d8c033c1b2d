/*
 * Exposes the ironSource network to the mediation framework through the MediationAdapter
 * overrides. The bridge, interstitial and rewarded getters each build a new object on every call,
 * so callers share no state through them.
 */
package com.unity3d.mediation.ironsourceadapter

import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.AdapterBridge
import com.unity3d.mediation.mediationadapter.MediationAdapter
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdapter
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdapter

class IronSourceAdapter : MediationAdapter() {

    companion object {
        val adNetwork = AdNetwork.IRONSOURCE
    }

    /**
     * Reports the ironSource SDK's version string as the name.
     */
    override fun getName(): String = IronSourceUtils.getSDKVersion()

    override fun getVersion(): String = "0.5.0"

    override fun getAdapterBridge(): AdapterBridge = IronSourceInitializer()

    override fun getInterstitialAdapter(): InterstitialAdapter = InterstitialAdapterFactory()

    override fun getRewardedAdapter(): RewardedAdapter = RewardedAdapterFactory()
}
