/*
 * Receives an interstitial load's outcome: loaded, or failed with an error code and message.
 */
package com.unity3d.mediation.mediationadapter.ad.interstitial;

import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;

public interface InterstitialLoadCallback {
    void onLoaded();

    void onFailedLoad(AdapterErrorCode error, String message);
}
