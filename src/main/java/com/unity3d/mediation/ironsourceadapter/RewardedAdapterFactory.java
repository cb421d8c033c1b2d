/*
 * Adapts the IronSource SDK's rewarded calls to the mediation layer's RewardedAdapter interface.
 * createAd captures the config's "instanceId" value in the returned instance, so all of its loads
 * and shows target that one IronSource instance. Each load and show gives the SDK a new listener
 * that forwards events to the caller's callback. The SDK's reward event becomes onRewarded, and
 * its close event becomes onClosed.
 */
package com.unity3d.mediation.ironsourceadapter;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.mediationadapter.AdapterConfig;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdapter;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdInstance;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedShowCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.Reward;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;

/**
 * ironSource implementation of rewarded ad factory: one ad per "instanceId".
 */
public class RewardedAdapterFactory implements RewardedAdapter {

    @Override
    public RewardedAdInstance createAd(Context context, AdapterConfig adapterConfig) {
        // Read once at creation and captured below, so later loads and shows of this ad all use
        // this value.
        String instanceId = adapterConfig.getValue("instanceId");
        return new RewardedAdInstance() {

            @Override
            public String getPlacementId() {
                // The placement id reported upward is the IronSource instance id.
                return instanceId;
            }

            @Override
            public void loadAd(RewardedLoadCallback callback) {
                IronSource.loadAd(instanceId, new IronSource.LoadListener() {

                    @Override
                    public void onAdLoaded(String instanceId) {
                        callback.onLoaded();
                    }

                    @Override
                    public void onAdLoadFailed(String instanceId, String message) {
                        // Every load failure maps to NO_FILL regardless of cause; the SDK's
                        // message carries the detail.
                        callback.onFailedLoad(AdapterErrorCode.NO_FILL, message);
                    }
                });
            }

            @Override
            public void showAd(Context context, RewardedShowCallback callback) {
                IronSource.showRewarded(instanceId, new IronSource.ShowListener() {

                    @Override
                    public void onAdOpened(String instanceId) {
                        // A single open event yields both callbacks, onDisplayed before
                        // onImpression.
                        callback.onDisplayed();
                        callback.onImpression();
                    }

                    @Override
                    public void onAdShowFailed(String instanceId, String message) {
                        // All show failures become AD_NOT_LOADED; the SDK's message is passed
                        // through.
                        callback.onShowError(AdapterLoadError.AD_NOT_LOADED, message);
                    }

                    @Override
                    public void onAdRewarded(String instanceId) {
                        // Reward declares no members, so an empty anonymous instance is sent and
                        // no amount or type reaches the callback.
                        callback.onRewarded(new Reward() {
                        });
                    }

                    @Override
                    public void onAdClosed(String instanceId) {
                        // Closing is reported as onClosed; onClicked is never called by this
                        // listener.
                        callback.onClosed();
                    }
                });
            }
        };
    }
}
