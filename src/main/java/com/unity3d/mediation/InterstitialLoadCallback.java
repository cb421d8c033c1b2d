package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdListener;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdapterInstance;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.waterfallservice.WaterfallLoadListener;

/**
 * Relays an adapter's load events to the waterfall listener. On success it passes the same adapter
 * instance that was loaded.
 */
public class InterstitialLoadCallback implements InterstitialAdListener {

    public final WaterfallLoadListener loadListener;
    public final InterstitialAdapterInstance adapter;

    /**
     * The factory argument is not kept.
     */
    public InterstitialLoadCallback(InterstitialWaterfallFactory interstitialWaterfallFactory, WaterfallLoadListener waterfallLoadListener, InterstitialAdapterInstance interstitialAdapter) {
        this.loadListener = waterfallLoadListener;
        this.adapter = interstitialAdapter;
    }

    @Override
    public void onAdFailedToLoad(AdapterErrorCode code, String message) {
        loadListener.onLoadFailed(code, message);
    }

    @Override
    public void onAdLoaded() {
        loadListener.onLoaded(adapter);
    }
}
