/*
 * Creates rewarded video ad instances backed by the Audience Network SDK. createAd reads the
 * placement id and optional bid markup, configures the SDK wrapper, and builds one SDK
 * RewardedVideoAd that both loadAd and showAd of the returned instance use. loadAd forwards only
 * load success and errors to the load callback. It loads at once when the SDK is initialized, and
 * otherwise starts initialization with a loader that holds the prepared config. showAd maps
 * clicks, impressions, video completion, close and errors onto the show callback.
 */
package com.unity3d.mediation.facebookadapter;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.unity3d.mediation.facebookadapter.facebook.FacebookErrorMapper;
import com.unity3d.mediation.facebookadapter.facebook.FacebookRewardedLoader;
import com.unity3d.mediation.facebookadapter.facebook.FacebookRewardedReward;
import com.unity3d.mediation.facebookadapter.facebook.FacebookSdk;
import com.unity3d.mediation.facebookadapter.facebook.FacebookSdkProvider;
import com.unity3d.mediation.mediationadapter.AdapterConfig;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdapter;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdInstance;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedShowCallback;

/**
 * Facebook implementation of rewarded ad factory.
 */
public class FacebookRewardedAdFactory implements RewardedAdapter {

    /**
     * SDK wrapper for configure, initialization checks and initialize; the package-private
     * constructor lets a different one be supplied.
     */
    private final FacebookSdk facebookSdk;

    /**
     * Default constructor.
     */
    public FacebookRewardedAdFactory() {
        // Default instances use the static wrapper from FacebookSdkProvider, the same field the
        // interstitial factory and network adapter read.
        this(FacebookSdkProvider.facebookSdk);
    }

    FacebookRewardedAdFactory(FacebookSdk facebookSdk) {
        this.facebookSdk = facebookSdk;
    }

    @Override
    public RewardedAdInstance createAd(Context context, AdapterConfig adapterConfig) {
        // Both keys come from the adapter config; a null or empty adm means a load without a bid.
        String placementId = adapterConfig.getValue("placementId");
        String adMarkup = adapterConfig.getValue("adm");

        // The SDK is configured with this config before the RewardedVideoAd is created.
        facebookSdk.configure(context, adapterConfig);
        // Each createAd call makes one SDK ad, which the returned instance captures for both load
        // and show.
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, placementId);

        return new RewardedAdInstance() {

            @Override
            public String getPlacementId() {
                return placementId;
            }

            @Override
            public void loadAd(RewardedLoadCallback callback) {
                // The load listener reacts only to onError and onAdLoaded; clicks, impressions,
                // completion and close are ignored during load.
                RewardedVideoAdListener adListener = new RewardedVideoAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // FacebookErrorMapper converts the SDK error into a LoadError and a
                        // message for the callback.
                        callback.onFailedLoad(FacebookErrorMapper.toLoadError(adError),
                                FacebookErrorMapper.getErrorMessage(adError));
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        callback.onLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                    }
                };
                // This builder carries the listener into both branches. For example, an adm of abc
                // becomes withBid(abc).build(), while a null adm gives build() alone.
                RewardedVideoAd.RewardedVideoAdLoadConfigBuilder configBuilder = rewardedVideoAd.buildLoadAdConfig().withAdListener(adListener);
                // When the SDK is not initialized, the loader is registered as the init listener and
                // makes the one load, with the same markup, once initialization succeeds.
                if (!facebookSdk.isInitialized(context)) {
                    // Not initialized yet: initialize with a loader as the init listener.
                    FacebookRewardedLoader facebookRewardedLoader = new FacebookRewardedLoader(
                            rewardedVideoAd,
                            adMarkup != null && !adMarkup.isEmpty()
                                    ? configBuilder.withBid(adMarkup).build() : configBuilder.build(),
                            callback);

                    // The wrapper's own settings are passed back into initialize.
                    facebookSdk.initialize(context,
                            facebookRewardedLoader,
                            facebookSdk.getSettings());
                    // No load is issued directly on this path, so the ad is not requested from an
                    // uninitialized SDK.
                    return;
                }

                if (adMarkup != null && !adMarkup.isEmpty()) {
                    rewardedVideoAd.loadAd(configBuilder.withBid(adMarkup).build());
                } else {
                    rewardedVideoAd.loadAd(configBuilder.build());
                }
            }

            @Override
            public void showAd(Context context, RewardedShowCallback callback) {
                // Show events map one to one onto the show callback; onAdLoaded is ignored here.
                RewardedVideoAdListener adListener = new RewardedVideoAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Errors during show are mapped with toShowError, giving a show error
                        // instead of a load error.
                        callback.onShowError(FacebookErrorMapper.toShowError(adError),
                                FacebookErrorMapper.getErrorMessage(adError));
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        callback.onClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        callback.onImpression();
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // Each completion reports a reward as a fresh FacebookRewardedReward
                        // object.
                        callback.onRewarded(new FacebookRewardedReward());
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        // Closing the video is reported as onClosed, whether or not a reward was
                        // reported before.
                        callback.onClosed();
                    }
                };
                rewardedVideoAd.buildLoadAdConfig().withAdListener(adListener).build();
                // Display is reported once show() returns true, not from an SDK callback; a failed
                // show reaches the callback through onError instead.
                if (rewardedVideoAd.show()) {
                    callback.onDisplayed();
                }
            }
        };
    }
}
