package com.unity3d.mediation;

import com.unity3d.mediation.tracking.TrackingService;
import com.unity3d.mediation.tracking.v2.proto.AdType;
import com.unity3d.mediation.waterfallservice.AdapterWaterfallFactory;

/**
 * What one waterfall load is for: its session, ad unit and format, and the factory that makes the
 * networks' loaders.
 */
public class AdLoadData<A> {
    /**
     * All fields are public and final, so one instance describes one load and never changes.
     */
    public final String loadSessionId;
    public final String adUnitId;
    public final AdType adUnitFormat;
    public final TrackingService.Extras trackingContext;
    /**
     * A is the loaded ad type, the same A that WaterfallLoaderApi and WaterfallResultCallback
     * carry.
     */
    public final AdapterWaterfallFactory<A> adapterWaterfallFactory;

    public AdLoadData(String loadSessionId, String adUnitId, AdType adUnitFormat,
                      TrackingService.Extras trackingContext, AdapterWaterfallFactory<A> adapterWaterfallFactory) {
        this.loadSessionId = loadSessionId;
        this.adUnitId = adUnitId;
        this.adUnitFormat = adUnitFormat;
        this.trackingContext = trackingContext;
        this.adapterWaterfallFactory = adapterWaterfallFactory;
    }
}
