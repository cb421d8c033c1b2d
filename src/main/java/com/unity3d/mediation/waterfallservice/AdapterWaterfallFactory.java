package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.mediationadapter.AdNetwork;

/**
 * Makes the loader of each network for one ad format.
 */
public interface AdapterWaterfallFactory<T> {
    /**
     * Throws IllegalArgumentException for an unserved network, and WaterfallExecutor then fails
     * that line item.
     */
    AdapterWaterfall<T> getAdapterWaterfall(AdNetwork adNetwork) throws IllegalArgumentException;

    Class<?> getAdapterClass();
}
