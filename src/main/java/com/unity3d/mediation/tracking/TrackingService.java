/*
 * Declares the tracking calls the SDK uses to record analytics. These cover generic named events,
 * request metrics, init steps and results, adapter errors, ad state changes, load and show
 * failures, timeouts, retries and timing. Calls identify an ad in different ways, by placement, ad
 * unit, session or request id. Most accept optional extra data in Extras, whose two maps keep
 * string and integer values apart, while some take TimingInfo or plain maps instead.
 * setTrackingEnabled takes a single switch for metrics.
 */
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.AdState;
import com.unity3d.mediation.TimingInfo;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;
import com.unity3d.mediation.mediationadapter.errors.MediationError;
import com.unity3d.mediation.tracking.v2.proto.AdType;

import java.util.HashMap;
import java.util.Map;

public interface TrackingService {
    /**
     * The three logEvent forms add, in turn, nothing, one value, or one named parameter to the
     * event name.
     */
    void logEvent(String eventName);
    void logEventWithValue(String eventName, String value);
    void logEventWithParams(String eventName, String paramName, String paramValue);
    /**
     * Both durations are whole milliseconds as int, for example a 3000 ms timeout with a 1250 ms
     * fetch.
     */
    void trackRequestMetrics(String adPlacementId, String networkName, String mediationId, String adUnitId, int timeOutInMS, int fetchTimeInMS);
    void setTrackingEnabled(boolean metricsEnabled);

    void trackError(String categoryParam, String errorRemark);

    /**
     * An instantiation service request that failed, with its HTTP status, or 0 when no response
     * arrived.
     */
    void trackInitStep(String gameId, String adUnitId, String path, int httpStatus);

    /**
     * The adapter error arrives as a string, so any error object must be formatted before it is
     * passed.
     */
    void trackAdapterError(
            String usageTypeName,
            String placementId,
            String sessionId,
            AdNetwork adNetwork,
            String adapterError,
            String adapterVersion);
    /**
     * This takes the same parameters as trackAdLoadError, except that the error is the general
     * MediationError rather than the adapter-specific AdapterLoadError.
     */
    void trackAdLoadFailure(
            String name,
            AdType adType,
            String placementId,
            String sessionId,
            String requestId,
            AdNetwork adNetwork,
            Enums.UsageType usageType,
            MediationError loadError,
            String errorMessage);
    /**
     * This is like trackAdState, but it also carries the network name and placement id as strings
     * alongside the AdNetwork value.
     */
    void trackAdStateChange(
            String name,
            String adapterVersion,
            String adNetworkName,
            String adPlacementId,
            Enums.UsageType usageType,
            AdNetwork adNetwork,
            AdState state,
            Extras extras);
    void trackAdLoadError(
            String name,
            AdType adType,
            String placementId,
            String sessionId,
            String requestId,
            AdNetwork adNetwork,
            Enums.UsageType usageType,
            AdapterLoadError loadError,
            String errorMessage);
    void trackAdState(String adapterName, String adapterVersion, AdNetwork adNetwork, Enums.UsageType usageType, AdState state, Extras adInfo);
    /**
     * The adapter is identified by its Class object rather than by a name string.
     */
    void trackInstantiation(String eventName, Class<?> adapterClass, String adapterVersion, String adType, AdNetwork adNetwork);
    /**
     * elapsedTime is an int, unlike the long durations taken by trackAdTimeout and trackMetrics.
     */
    void trackInitResult(String sdkVersion, String adapterVersion, String adapterName, String adapterInitState, int elapsedTime);
    /**
     * errorCode is the adapter-level AdapterErrorCode, with errMsg as free text, and
     * timeoutDuration is a long.
     */
    void trackAdTimeout(String adapter, String sessionId, AdType adType, String placementId, String requestId, AdNetwork adNetwork, AdapterErrorCode errorCode, String errMsg, long timeoutDuration, Extras extras);
    /**
     * timeSinceLoadCallMillis is an int here but a long in trackMetrics, so this call cannot carry
     * more than Integer.MAX_VALUE ms, about 24.8 days.
     */
    void trackLoad(String adapter, String adNetwork, String message, int timeSinceLoadCallMillis);

    void trackMetrics(String adapter, String sdkVersion, AdNetwork adNetwork, Map<String, String> metrics, long timeSinceLoadCallMillis);

    void trackLoadDuration(String loadSessionId, AdType adUnitFormat, String adUnitId, String trackingId, AdNetwork adNetwork, String adId, Enums.UsageType usageType, long requestStart, Extras trackingContext);

    void trackPlacement(String placementId, String adUnitId, String adapterVersion, AdNetwork adNetwork, Enums.UsageType usageType, String adapterName, Extras timingInfo);

    void trackShowStart(String name, AdType adType, String adUnitId, String adapterVersion, AdNetwork adNetwork, Enums.UsageType usageType, long key);

    /**
     * Failure details come as a string map, next to a single MediationError and the load start
     * time as a long.
     */
    void trackShowFailure(String adapter, String sdkVersion, AdNetwork adNetwork, Map<String, String> failures, long startTimeOfLoad, String sessionId, MediationError mediationError);

    void trackMediationInfo(String adapter, String sdkVersion, AdNetwork adNetwork, Map<String, String> errMsg, Enums.UsageType usageType);

    /**
     * This takes the SDK-level LoadError, not the adapter error types used by trackAdLoadError.
     */
    void trackLoadFailure(String adapterAdType, AdType adType, String networkName, String adUnitId, LoadError loadError, long startTime, Extras adInfo);

    void trackRetry(String adapter, String sdkVersion, String placementId, String adUnitId, String adSourceId, int i);

    void trackNotification(String playPage, AdType adType, String network, Extras bundle);

    /**
     * This is like trackAdState, but it adds an SDK version and an ad source id and drops the
     * adapter name.
     */
    void trackStateChange(String adapter, String sdkVersion, String adSourceId, AdNetwork adNetwork, Enums.UsageType usageType, AdState state, Extras metaData);

    /**
     * This takes TimingInfo instead of Extras for its timing data.
     */
    void trackTimer(String adapterAdType, String adapterVersion, AdNetwork adNetwork, long startTime, TimingInfo adInfo);

    void trackErrorDetail(String adapterName, String adapterVersion, AdNetwork adNetwork, TimingInfo timingInfo, AdapterShowError showError, String errMsg, long startTime);

    void trackAdEvent(String placementId, String adUnitId, String adSourceId, AdState latestAdState, Extras adSharedPrefInfo);
    void trackSession(String sdkVersion, AdType adType, String paramName, Extras param);

    /**
     * The two maps start empty and are final, so callers fill them in place. A key may appear in
     * both maps, and as HashMaps they allow null keys and values and are not synchronized.
     */
    class Extras {
        public final Map<String, String> stringValues = new HashMap<>();
        public final Map<String, Integer> intValues = new HashMap<>();
    }
}
