package com.unity3d.mediation.mediationadapter.ad.interstitial;

import android.content.Context;

/**
 * One network interstitial, loaded and then shown.
 */
public interface InterstitialAdInstance {
    /**
     * ironSource's adapter returns the instanceId it read at creation.
     */
    String getPlacementId();

    void loadAd(InterstitialLoadCallback callback);

    void showAd(Context context, InterstitialShowCallback callback);
}
