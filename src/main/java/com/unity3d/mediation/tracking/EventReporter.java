/*
 * Declares the diagnostic reports the SDK can send. There are plain key-value reports for values,
 * init and SDK data, placement-scoped notices, warnings and errors with string-typed ad and usage
 * types, and metric and lifecycle reports. A family of eight ad event reports (request, load,
 * response, failure, show, click, complete, reward) shares one parameter list keyed by request id,
 * network, tracking info, installation id and attempt number. reportSession ties these per-attempt
 * events to a load session and ad unit.
 */
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

public interface EventReporter {
    void reportValue(String key, String value);
    /**
     * Only an end time is passed here, as a string; reportLifecycle carries both start and end.
     */
    void reportEvent(String placementId, String sessionId, String endTime, String state);
    /**
     * Each of the eight ad event reports takes these nine parameters in this order. attempt
     * numbers the load attempt, and it should match the value given to reportSession for that
     * attempt.
     */
    void reportAdLoad(String requestId, AdNetwork adNetwork, TrackingInfo trackingInfo, String placementId, String name, String state, Enums.UsageType usageType, String installationId, int attempt);
    void reportInit(String key, String value);
    void reportAdRequest(String requestId, AdNetwork adNetwork, TrackingInfo trackingInfo, String placementId, String name, String state, Enums.UsageType usageType, String installationId, int attempt);
    void reportSdk(String key, String value);
    /**
     * Notice, warning and error reports share this shape, with ad type and usage type as plain
     * strings rather than the UsageType enum used by the ad event reports.
     */
    void reportNotice(String placementId, String adType, String usageType, String mediationName);
    void reportAdResponse(String requestId, AdNetwork adNetwork, TrackingInfo trackingInfo, String placementId, String name, String state, Enums.UsageType usageType, String installationId, int attempt);
    void reportWarning(String placementId, String adType, String usageType, String mediationName);
    void reportAdFailure(String requestId, AdNetwork adNetwork, TrackingInfo trackingInfo, String placementId, String name, String state, Enums.UsageType usageType, String installationId, int attempt);
    void reportError(String placementId, String adType, String usageType, String mediationName);
    void reportAdShow(String requestId, AdNetwork adNetwork, TrackingInfo trackingInfo, String placementId, String name, String state, Enums.UsageType usageType, String installationId, int attempt);
    /**
     * Session-level report, sent once per load attempt before the attempt's ad events.
     */
    void reportSession(TrackingInfo trackingInfo, String loadSessionId, String adUnitId, String requestId, String installationId, int attempt);
    void reportAdClick(String requestId, AdNetwork adNetwork, TrackingInfo trackingInfo, String placementId, String name, String state, Enums.UsageType usageType, String installationId, int attempt);
    /**
     * Metric values travel as strings, so numbers must be formatted by the caller.
     */
    void reportMetric(String sdkName, String metricKey, String metricValue, String instanceId);
    /**
     * state is an int here, unlike the string state of the ad event reports.
     */
    void reportLifecycle(TrackingInfo sdk, String placementId, String sessionId, String start, String endTime, int state);
    void reportAdComplete(String requestId, AdNetwork adNetwork, TrackingInfo trackingInfo, String placementId, String name, String state, Enums.UsageType usageType, String installationId, int attempt);
    void reportReward(String requestId, AdNetwork adNetwork, TrackingInfo trackingInfo, String placementId, String name, String state, Enums.UsageType usageType, String installationId, int attempt);
}
