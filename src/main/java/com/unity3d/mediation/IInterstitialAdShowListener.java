/*
 * Receives an interstitial's show events: shown, clicked and closed, or a failure to show with its
 * error and message.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.ShowError;

public interface IInterstitialAdShowListener {
    void onInterstitialShowed(InterstitialAd ad);

    void onInterstitialClicked(InterstitialAd ad);

    void onInterstitialFailedShow(InterstitialAd ad, ShowError error, String message);

    void onInterstitialClosed(InterstitialAd ad);
}
