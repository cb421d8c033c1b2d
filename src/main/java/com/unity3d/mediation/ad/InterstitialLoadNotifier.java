/*
 * Forwards generic load results to an interstitial listener, passing the ad given at construction
 * with each call so the listener can tell which ad loaded or failed. Both fields are final and set
 * once, and a failure's error and message pass through unchanged.
 */
package com.unity3d.mediation.ad;

import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.errors.LoadError;

/**
 * Interstitial ad implementation of {@linkplain LoadNotifier}.
 */
public final class InterstitialLoadNotifier implements LoadNotifier {

    public final IInterstitialAdLoadListener listener;
    public final InterstitialAd ad;

    public InterstitialLoadNotifier(IInterstitialAdLoadListener listener, InterstitialAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onLoaded() {
        listener.onInterstitialLoaded(ad);
    }

    @Override
    public void onFailedLoad(LoadError loadError, String message) {
        listener.onInterstitialFailedLoad(ad, loadError, message);
    }
}
