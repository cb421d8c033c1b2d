/*
 * Network rewarded factory: each createAd call builds one ad instance from its configuration.
 */
package com.unity3d.mediation.mediationadapter.ad.rewarded;

import android.content.Context;

import com.unity3d.mediation.mediationadapter.AdapterConfig;

/**
 * A network's rewarded ad factory.
 */
public interface RewardedAdapter {
    RewardedAdInstance createAd(Context context, AdapterConfig adapterConfig);
}
