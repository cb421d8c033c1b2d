/*
 * Adapts the IronSource SDK's instance-based interstitial calls to the mediation layer's
 * InterstitialAdapter interface. createAd reads the "instanceId" config value once and returns an
 * instance that closes over it, so every load and show of that ad goes to the same IronSource
 * instance. loadAd and showAd each hand the SDK a new listener that forwards its events to the
 * caller's callback.
 */
package com.unity3d.mediation.ironsourceadapter;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.mediationadapter.AdapterConfig;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdapter;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdInstance;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;

/**
 * ironSource implementation of interstitial ad factory: one ad per "instanceId".
 */
public class InterstitialAdapterFactory implements InterstitialAdapter {

    @Override
    public InterstitialAdInstance createAd(Context context, AdapterConfig adapterConfig) {
        // Captured by the anonymous instance below, so each later load and show of this ad uses
        // the value read here.
        String instanceId = adapterConfig.getValue("instanceId");
        return new InterstitialAdInstance() {

            @Override
            public String getPlacementId() {
                // The placement id reported upward is the IronSource instance id itself.
                return instanceId;
            }

            @Override
            public void loadAd(InterstitialLoadCallback callback) {
                IronSource.loadAd(instanceId, new IronSource.LoadListener() {

                    // The listener's instanceId parameter shadows the captured one; the callback
                    // is already bound to this ad, so neither is read.
                    @Override
                    public void onAdLoaded(String instanceId) {
                        callback.onLoaded();
                    }

                    @Override
                    public void onAdLoadFailed(String instanceId, String message) {
                        // Every SDK load failure maps to NO_FILL whatever its cause; only the
                        // SDK's message tells failures apart.
                        callback.onFailedLoad(AdapterErrorCode.NO_FILL, message);
                    }
                });
            }

            @Override
            public void showAd(Context context, InterstitialShowCallback callback) {
                IronSource.showInterstitial(instanceId, new IronSource.ShowListener() {

                    @Override
                    public void onAdOpened(String instanceId) {
                        // One open event fires both callbacks, onDisplayed first and then
                        // onImpression.
                        callback.onDisplayed();
                        callback.onImpression();
                    }

                    @Override
                    public void onAdShowFailed(String instanceId, String message) {
                        // Every show failure is passed on as AD_NOT_LOADED, with the SDK's message
                        // as the detail.
                        callback.onShowError(AdapterLoadError.AD_NOT_LOADED, message);
                    }

                    @Override
                    public void onAdClosed(String instanceId) {
                        // Closing ends the show with onDismissed; this listener never calls
                        // onClicked.
                        callback.onDismissed();
                    }
                });
            }
        };
    }
}
