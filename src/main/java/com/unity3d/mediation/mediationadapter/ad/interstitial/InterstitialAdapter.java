/*
 * Network interstitial factory: each createAd call builds one ad instance from its adapter
 * configuration.
 */
package com.unity3d.mediation.mediationadapter.ad.interstitial;

import android.content.Context;

import com.unity3d.mediation.mediationadapter.AdapterConfig;

/**
 * A network's interstitial factory.
 */
public interface InterstitialAdapter {
    InterstitialAdInstance createAd(Context context, AdapterConfig adapterConfig);
}
