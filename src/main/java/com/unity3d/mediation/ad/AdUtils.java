/*
 * Static helpers for the ad code: time readings, choosing an instantiation service, and enum
 * mappings between tracking, protobuf and adapter types. Durations use the monotonic
 * elapsed-realtime clock from currentElapsedRealtime, while currentTimestamp reads the wall clock
 * into a protobuf Timestamp. getAdapterName and getAdapterVersion first map a protobuf network
 * name through toAdNetwork, then ask the MediationAdaptersManager singleton for the adapter, so a
 * null or unlisted name becomes a lookup for UNKNOWN. No helper keeps state between calls.
 */
package com.unity3d.mediation.ad;

import android.os.SystemClock;

import com.google.protobuf.Timestamp;
import com.unity3d.mediation.RequestThrottleCache;
import com.unity3d.mediation.ServiceUrlProvider;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.instantiationservice.InstantiationService;
import com.unity3d.mediation.instantiationservice.InstantiationServiceClient;
import com.unity3d.mediation.instantiationservice.SessionInfo;
import com.unity3d.mediation.instantiationservice.StubConfigurationService;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.tracking.HttpSender;
import com.unity3d.mediation.tracking.TrackingService;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvent;
import com.unity3d.mediation.utilities.AdvertisingIdProvider;

public final class AdUtils {

    /**
     * Duration since given timestamp.
     *
     * @param elapsedRealtimeSinceMs start timestamp taken from elapsed realtime
     * @return duration in millis if the timestamp is set, 0 otherwise
     */
    public static long elapsedSinceMillis(long elapsedRealtimeSinceMs) {
        // A start of exactly 0 counts as unset and yields 0. Otherwise a reading of 5000 ms
        // against a start of 3000 ms gives 2000. The start must come from currentElapsedRealtime,
        // because mixing in wall-clock millis gives a meaningless difference.
        return elapsedRealtimeSinceMs == 0 ? 0 : currentElapsedRealtime() - elapsedRealtimeSinceMs;
    }

    public static Timestamp currentTimestamp() {
        // Splits wall-clock millis into whole seconds and the millisecond remainder scaled to
        // nanos. For example, 1234567 ms gives seconds 1234 and nanos 567 × 1,000,000 =
        // 567,000,000. For non-negative millis the remainder is at most 999, so the nanos fit in
        // an int.
        long ms = System.currentTimeMillis();
        long sec = ms / 1000;
        return Timestamp.newBuilder()
                .setSeconds(sec)
                .setNanos((int) (1000 * 1000 * (ms - (sec * 1000))))
                .build();
    }

    /**
     * Return a StubConfigurationService if isTestMode is true, otherwise an InstantiationServiceClient.
     */
    public static InstantiationService createInstantiationService(ServiceUrlProvider urlProvider,
                                                           HttpSender trackingHttpSender,
                                                           SessionInfo sessionInfo,
                                                           TrackingService trackingService,
                                                           boolean isTestMode,
                                                           AdvertisingIdProvider advertisingIdProvider,
                                                           DeviceInfoProvider deviceInfoProvider) {
        // In test mode the stub is returned and every other argument is ignored.
        if(isTestMode) {
            return new StubConfigurationService();
        }

        // Each call builds its own RequestThrottleCache, so clients created here do not share
        // throttling state.
        return new InstantiationServiceClient(urlProvider, trackingHttpSender, sessionInfo, trackingService, advertisingIdProvider, deviceInfoProvider, new RequestThrottleCache());
    }

    public static Enums.AdUnitFormat toAdUnitFormat(TrackingEvent trackingEvent) {
        // Switching on a null event throws NullPointerException, unlike toAdNetwork, which checks
        // for null first.
        switch (trackingEvent) {
            case TRACKING_EVENT_REWARDED:
                return Enums.AdUnitFormat.REWARDED;
            case TRACKING_EVENT_INTERSTITIAL:
                return Enums.AdUnitFormat.INTERSTITIAL;
            case TRACKING_EVENT_BANNER:
                return Enums.AdUnitFormat.BANNER;
            default:
                // An unspecified or unrecognised event falls through to UNRECOGNIZED.
                return Enums.AdUnitFormat.UNRECOGNIZED;
        }
    }

    /**
     * A null or unrecognised name maps to UNKNOWN.
     */
    public static AdNetwork toAdNetwork(Enums.AdNetworkName adNetworkName) {
        if (null == adNetworkName) {
            return AdNetwork.UNKNOWN;
        }

        // Each of the ten listed names maps to the AdNetwork constant of the same name.
        switch (adNetworkName) {
            case ADMOB:
                return AdNetwork.ADMOB;
            case FACEBOOK:
                return AdNetwork.FACEBOOK;
            case UNITY:
                return AdNetwork.UNITY;
            case MOPUB:
                return AdNetwork.MOPUB;
            case ADCOLONY:
                return AdNetwork.ADCOLONY;
            case IRONSOURCE:
                return AdNetwork.IRONSOURCE;
            case APPLOVIN:
                return AdNetwork.APPLOVIN;
            case VUNGLE:
                return AdNetwork.VUNGLE;
            case MINTEGRAL:
                return AdNetwork.MINTEGRAL;
            case SNAPCHAT:
                return AdNetwork.SNAPCHAT;
            default:
                return AdNetwork.UNKNOWN;
        }
    }

    public static String getAdapterVersion(Enums.AdNetworkName adNetworkName) {
        AdNetwork adNetwork = AdUtils.toAdNetwork(adNetworkName);
        // The adapter is looked up again on every call; when the manager returns null, the literal
        // N/A is returned instead of a version.
        MediationAdapter adapterInfo = MediationAdaptersManager.INSTANCE.getInfoForAdNetwork(adNetwork);

        return (adapterInfo == null) ? "N/A": adapterInfo.getVersion();
    }

    public static String getAdapterName(Enums.AdNetworkName adNetworkName) {
        AdNetwork adNetwork = AdUtils.toAdNetwork(adNetworkName);
        // Same lookup as getAdapterVersion, returning the adapter's name, or N/A when none is
        // found.
        MediationAdapter adapterInfo = MediationAdaptersManager.INSTANCE.getInfoForAdNetwork(adNetwork);

        return (adapterInfo == null) ? "N/A": adapterInfo.getName();
    }

    public static long currentElapsedRealtime() {
        // Milliseconds since boot from SystemClock. This clock keeps counting during sleep and is
        // not changed by wall-clock adjustments, so the difference between two readings is a valid
        // duration.
        return SystemClock.elapsedRealtime();
    }

}
