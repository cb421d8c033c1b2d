/*
 * Loads one waterfall for an ad load and reports to the callback, given the request id, start time
 * and attempt number.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.tracking.TrackingInfo;
import com.unity3d.mediation.waterfallservice.Waterfall;

public interface WaterfallLoaderApi<A> {
    void load(Waterfall waterfall, WaterfallResultCallback request, AdLoadData<A> data, TrackingInfo trackingInfo,
              String requestId, long requestStart, int attempt);
}
