package com.unity3d.mediation.waterfallservice;

import java.util.Map;

/**
 * Loads one line item's ad with its network parameters.
 */
public interface AdapterWaterfall<T> {
    /**
     * WaterfallExecutor passes a LineItem's itemParameters here and counts only the listener's
     * first answer.
     */
    void load(WaterfallLoadListener<T> loadListener, Map<String, String> networkParameters);
}
