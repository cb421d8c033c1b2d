/*
 * Bridges an interstitial adapter's load result back to the waterfall: a success hands the loaded
 * ad instance to the waterfall listener, and a failure forwards the adapter's error code and
 * message.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdInstance;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.waterfallservice.WaterfallLoadListener;

public class InterstitialLoadCallback implements com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback {

    public final WaterfallLoadListener loadListener;
    public final InterstitialAdInstance adapter;

    public InterstitialLoadCallback(InterstitialWaterfallFactory interstitialWaterfallFactory, WaterfallLoadListener waterfallLoadListener, InterstitialAdInstance interstitialAdapter) {
        this.loadListener = waterfallLoadListener;
        this.adapter = interstitialAdapter;
    }

    @Override
    public void onFailedLoad(AdapterErrorCode code, String message) {
        loadListener.onLoadFailed(code, message);
    }

    @Override
    public void onLoaded() {
        // Passes the instance given at construction, so the waterfall receives the same object
        // whose loadAd produced this callback.
        loadListener.onLoaded(adapter);
    }
}
