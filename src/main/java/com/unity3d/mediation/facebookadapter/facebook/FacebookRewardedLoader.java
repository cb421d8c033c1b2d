/*
 * Holds a rewarded video load until Audience Network reports its initialization result. When
 * registered as the init listener, onInitialized starts loadAd with the stored config on success.
 * On failure it reports a failed load with AD_NETWORK_ERROR and the SDK's message.
 */
package com.unity3d.mediation.facebookadapter.facebook;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;

/**
 * Loads a rewarded video once the Audience Network SDK has initialized, or fails the load when it
 * could not.
 */
public class FacebookRewardedLoader implements AudienceNetworkAds.InitListener {
    private final RewardedVideoAd rewardedVideoAd;
    private final RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig;
    /**
     * Used here only when initialization fails; a successful load is not reported through it by
     * this class.
     */
    private final RewardedLoadCallback callback;

    public FacebookRewardedLoader(RewardedVideoAd rewardedVideoAd, RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig,
                                  RewardedLoadCallback callback) {
        this.rewardedVideoAd = rewardedVideoAd;
        this.loadAdConfig = loadAdConfig;
        this.callback = callback;
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        // The config captured at construction is the one used, however late initialization
        // finishes.
        if (initResult.isSuccess()) {
            rewardedVideoAd.loadAd(loadAdConfig);
        } else {
            callback.onFailedLoad(AdapterErrorCode.AD_NETWORK_ERROR, initResult.getMessage());
        }
    }
}
