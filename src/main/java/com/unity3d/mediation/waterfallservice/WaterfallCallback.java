package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

/**
 * Told of each line item the waterfall tries: the one that loaded, or each that failed.
 */
public interface WaterfallCallback<A> {
    /**
     * Called at most once per waterfall, and no later line item is tried after it.
     */
    void onAdLoaded(A result, String adId, AdNetwork adNetwork, LineItem lineItem, Enums.UsageType usageType);

    void onAdFailed(String adId, AdNetwork adNetwork, Enums.UsageType usageType);
}
