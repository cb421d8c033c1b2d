package com.unity3d.mediation;

import com.unity3d.mediation.waterfallservice.LineItem;

/**
 * Receives the ad that a waterfall loaded and the line item that loaded it.
 */
public interface WaterfallResultCallback<A> {
    /**
     * lineItem names the waterfall entry that produced result.
     */
    void onResult(A result, LineItem lineItem);
}
