/*
 * Forwards generic load results to a rewarded listener, adding the ad given at construction to
 * each call. A failure's error and message reach the listener unchanged, and neither field can be
 * reassigned after construction.
 */
package com.unity3d.mediation.ad;

import com.unity3d.mediation.IRewardedAdLoadListener;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.errors.LoadError;

/**
 * Rewarded ad implementation of {@linkplain LoadNotifier}.
 */
public final class RewardedLoadNotifier implements LoadNotifier {

    public final IRewardedAdLoadListener listener;
    public final RewardedAd ad;

    public RewardedLoadNotifier(IRewardedAdLoadListener listener, RewardedAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onLoaded() {
        listener.onRewardedLoaded(ad);
    }

    @Override
    public void onFailedLoad(LoadError loadError, String message) {
        listener.onRewardedFailedLoad(ad, loadError, message);
    }
}
