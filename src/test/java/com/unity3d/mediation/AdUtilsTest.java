/*
 * Checks the enum conversions in AdUtils: protobuf ad network names to AdNetwork values, tracking
 * events to ad unit formats, and the adapter name and version lookups.
 */
package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;

import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvent;

import org.junit.Test;

/** The enum mappings that AdUtils rests on. */
public class AdUtilsTest {

    @Test
    public void everyAdNetworkNameMapsToTheAdNetworkOfTheSameName() {
        for (Enums.AdNetworkName name : Enums.AdNetworkName.values()) {
            // UNRECOGNIZED is the protobuf sentinel and has no AdNetwork of the same name, so it
            // expects UNKNOWN. For every other name, valueOf throws if AdNetwork lacks a match,
            // which fails the test.
            AdNetwork expected = name == Enums.AdNetworkName.UNRECOGNIZED ? AdNetwork.UNKNOWN : AdNetwork.valueOf(name.name());
            assertEquals(expected, AdUtils.toAdNetwork(name));
        }
        // Null is handled and maps to UNKNOWN rather than throwing.
        assertEquals(AdNetwork.UNKNOWN, AdUtils.toAdNetwork(null));
        assertEquals("6.8.0", AdUtils.getAdapterName(Enums.AdNetworkName.FACEBOOK));
        assertEquals("N/A", AdUtils.getAdapterVersion(Enums.AdNetworkName.ADMOB));
    }

    @Test
    public void trackingEventsMapToAdUnitFormatsOfTheSameKind() {
        // Both the unspecified event and the protobuf UNRECOGNIZED sentinel map to the
        // UNRECOGNIZED format; each real event maps to the format of its own kind.
        assertEquals(Enums.AdUnitFormat.UNRECOGNIZED, AdUtils.toAdUnitFormat(TrackingEvent.TRACKING_EVENT_UNSPECIFIED));
        assertEquals(Enums.AdUnitFormat.REWARDED, AdUtils.toAdUnitFormat(TrackingEvent.TRACKING_EVENT_REWARDED));
        assertEquals(Enums.AdUnitFormat.INTERSTITIAL, AdUtils.toAdUnitFormat(TrackingEvent.TRACKING_EVENT_INTERSTITIAL));
        assertEquals(Enums.AdUnitFormat.BANNER, AdUtils.toAdUnitFormat(TrackingEvent.TRACKING_EVENT_BANNER));
        assertEquals(Enums.AdUnitFormat.UNRECOGNIZED, AdUtils.toAdUnitFormat(TrackingEvent.UNRECOGNIZED));
    }
}
