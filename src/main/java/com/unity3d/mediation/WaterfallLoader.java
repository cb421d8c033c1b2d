/*
 * Runs one load attempt over a waterfall and reports it. load records a session event, then hands
 * the waterfall to the waterfall service with a callback that records each line item's outcome: a
 * success also tracks the load duration from requestStart and passes the ad and its line item to
 * the caller's result callback, while a failure is only reported. The same requestId and attempt
 * number tag every event of the attempt.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.TrackingInfo;
import com.unity3d.mediation.tracking.TrackingService;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.Waterfall;
import com.unity3d.mediation.waterfallservice.WaterfallCallback;
import com.unity3d.mediation.waterfallservice.WaterfallExecutor;
import com.unity3d.mediation.waterfallservice.WaterfallService;

public class WaterfallLoader<A> implements WaterfallLoaderApi<A> {

    public final TrackingService tracker;
    public final EventReporter eventRecorder;
    public final WaterfallService waterfallService;
    public final MediationSdkApi sdk;


    public WaterfallLoader(TrackingService tracker, EventReporter eventRecorder, WaterfallService waterfallService,
                    MediationSdkApi sdk) {
        this.tracker = tracker;
        this.eventRecorder = eventRecorder;
        this.waterfallService = waterfallService;
        this.sdk = sdk;
    }

    @Override
    public void load(Waterfall waterfall, WaterfallResultCallback request,
                     AdLoadData<A> data, TrackingInfo trackingInfo, String requestId,
                     long requestStart, int attempt) {
        // Start Waterfall
        // Reported before the load starts, so per-ad events always follow the session event.
        eventRecorder.reportSession(trackingInfo, data.loadSessionId, data.adUnitId, requestId, sdk.getInstallationId(), attempt);
        ((WaterfallExecutor) waterfallService).loadWaterfall(new WaterfallCallback<A>() {

                            @Override
                            public void onAdLoaded(A result, String adId, AdNetwork lineAdNetwork,
                                          LineItem lineItem, Enums.UsageType usageType) {
                                // getInstallationId is read per event, so each report carries the
                                // id current when that line item finishes.
                                eventRecorder.reportAdRequest(adId, lineAdNetwork, trackingInfo,
                                        data.loadSessionId, data.adUnitId, requestId, usageType,
                                        sdk.getInstallationId(), attempt);

                                // requestStart comes from the caller, so the tracked duration runs
                                // from the caller's request to this success, not from the start of
                                // this line item.
                                tracker.trackLoadDuration(data.loadSessionId, data.adUnitFormat, data.adUnitId,
                                        trackingInfo.getId(), lineAdNetwork, adId, lineItem.lineItemPriorityType,
                                        requestStart, data.trackingContext);
                                // The caller's callback hears only of successes; a failed line
                                // item produces just the report in onAdFailed.
                                request.onResult(result, lineItem);
                            }

                            @Override
                            public void onAdFailed(String adId, AdNetwork lineAdNetwork,
                                          Enums.UsageType usageType) {
                                eventRecorder.reportAdFailure(adId, lineAdNetwork, trackingInfo,
                                        data.loadSessionId, data.adUnitId, requestId, usageType,
                                        sdk.getInstallationId(), attempt);
                            }
                        },
                data.adapterWaterfallFactory, waterfall, trackingInfo.getId(), data.loadSessionId, data.adUnitId,
                data.adUnitFormat,
                30000L, data.trackingContext);
    }

}
