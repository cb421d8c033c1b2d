package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;

/**
 * Receives a network's bidder token, or why there is none.
 */
public interface BidderTokenListener {
    /**
     * ironSource's initializer answers here, with NO_TOKEN, before its loadAd returns.
     */
    void onFailure(AdapterShowError error, String message);

    void onSuccess(String token);
}
