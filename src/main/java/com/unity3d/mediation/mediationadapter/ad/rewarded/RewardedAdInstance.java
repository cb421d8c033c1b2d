package com.unity3d.mediation.mediationadapter.ad.rewarded;

import android.content.Context;

/**
 * One network rewarded ad, loaded and then shown.
 */
public interface RewardedAdInstance {
    /**
     * ironSource's adapter returns the instanceId it read at creation.
     */
    String getPlacementId();

    void loadAd(RewardedLoadCallback callback);

    void showAd(Context context, RewardedShowCallback callback);
}
