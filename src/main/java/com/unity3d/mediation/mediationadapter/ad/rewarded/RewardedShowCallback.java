/*
 * Receives one rewarded show's events, from display and impression to reward and close, or an
 * error.
 */
package com.unity3d.mediation.mediationadapter.ad.rewarded;

import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;

public interface RewardedShowCallback {
    void onShowError(AdapterLoadError error, String message);

    void onClicked();

    void onImpression();

    void onRewarded(Reward reward);

    void onClosed();

    void onDisplayed();
}
