/*
 * Receives one interstitial show's events: display, impression, click and dismissal, or a show
 * error.
 */
package com.unity3d.mediation.mediationadapter.ad.interstitial;

import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;

public interface InterstitialShowCallback {
    void onShowError(AdapterLoadError error, String message);

    void onClicked();

    void onDisplayed();

    void onDismissed();

    void onImpression();
}
