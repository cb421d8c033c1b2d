/*
 * Base type for an ad network adapter: subclasses must supply a name and a version, and may
 * override any of the four getters to offer banner, interstitial, rewarded or bridge support.
 */
package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdapter;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdapter;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdapter;

public abstract class MediationAdapter {
    public abstract String getName();
    public abstract String getVersion();

    /**
     * Each default getter here returns null, so a null result means the subclass did not override
     * it.
     */
    public BannerAdapter getBannerAdapter() {
        return null;
    }

    public AdapterBridge getAdapterBridge() {
        return null;
    }

    public InterstitialAdapter getInterstitialAdapter() {
        return null;
    }
    public RewardedAdapter getRewardedAdapter() {
        return null;
    }
}
