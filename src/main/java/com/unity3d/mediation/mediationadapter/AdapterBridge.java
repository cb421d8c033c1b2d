/*
 * Declares the bridge contract: initialize with a config and a result listener, and load an ad for
 * a request.
 */
package com.unity3d.mediation.mediationadapter;

import android.content.Context;

public interface AdapterBridge {
    void initialize(Context context, InitializationListener initializationListener, AdapterConfig adapterConfig);
    void loadAd(Context context, AdRequest adRequest, BidderTokenListener bidderTokenListener);
}
