/*
 * Receives a rewarded load's outcome: loaded, or failed with a code and message.
 */
package com.unity3d.mediation.mediationadapter.ad.rewarded;

import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;

public interface RewardedLoadCallback {
    void onLoaded();

    void onFailedLoad(AdapterErrorCode error, String message);
}
