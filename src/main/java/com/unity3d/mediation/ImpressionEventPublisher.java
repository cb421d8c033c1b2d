package com.unity3d.mediation;

import com.unity3d.mediation.logger.AdLogger;

/**
 * Publishes ad impressions to the SDK log. Null data means impression tracking is off.
 */
public final class ImpressionEventPublisher {

    public static void publish(String adId, ImpressionData impressionData) {
        // With no data, only the ad id is logged and nothing is thrown.
        if (impressionData == null) {
            AdLogger.info("Impression of ad " + adId);
        } else {
            AdLogger.info("Impression of ad " + adId + ": " + impressionData.impressionId + " at "
                    + impressionData.timestamp);
        }
    }
}
