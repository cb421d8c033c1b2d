/*
 * Creates interstitial ad instances backed by the Audience Network SDK. createAd reads the
 * placement id and optional bid markup from the adapter config, configures the SDK wrapper, and
 * builds one SDK InterstitialAd that both loadAd and showAd of the returned instance act on.
 * loadAd attaches a listener that forwards only load success and errors to the load callback. It
 * either loads at once or, if the SDK is not yet initialized, starts initialization with a loader
 * holding the prepared config. showAd builds a listener mapping click, display, dismiss,
 * impression and error events onto the show callback, then calls show on the same SDK ad.
 */
package com.unity3d.mediation.facebookadapter;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.mediation.facebookadapter.facebook.FacebookErrorMapper;
import com.unity3d.mediation.facebookadapter.facebook.FacebookInterstitialLoader;
import com.unity3d.mediation.facebookadapter.facebook.FacebookSdk;
import com.unity3d.mediation.facebookadapter.facebook.FacebookSdkProvider;
import com.unity3d.mediation.mediationadapter.AdapterConfig;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdapter;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdInstance;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback;

/**
 * Facebook implementation of interstitial ad factory.
 */
public class FacebookInterstitialAdFactory implements InterstitialAdapter {

    /**
     * SDK wrapper used for configure, initialization checks and initialize; it is fixed for the
     * life of the factory.
     */
    private final FacebookSdk facebookSdk;

    /**
     * Default constructor.
     */
    public FacebookInterstitialAdFactory() {
        // Uses the static instance from FacebookSdkProvider, so default-built factories share
        // whatever wrapper that field holds; the package-private constructor below accepts a
        // different one.
        this(FacebookSdkProvider.facebookSdk);
    }

    FacebookInterstitialAdFactory(FacebookSdk facebookSdk) {
        this.facebookSdk = facebookSdk;
    }

    @Override
    public InterstitialAdInstance createAd(Context context, AdapterConfig adapterConfig) {
        // The adm value is optional: when it is null or empty the ad loads without a bid,
        // otherwise its markup is passed through withBid.
        String placementId = adapterConfig.getValue("placementId");
        String adMarkup = adapterConfig.getValue("adm");

        // Configuration happens inside createAd, before the SDK ad object is built and before any
        // load.
        facebookSdk.configure(context, adapterConfig);
        InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
        return new InterstitialAdInstance() {

            @Override
            public String getPlacementId() {
                return placementId;
            }

            @Override
            public void loadAd(InterstitialLoadCallback callback) {
                // During load only onError and onAdLoaded matter; click, display, dismiss and
                // impression events are ignored here.
                InterstitialAdListener adListener = new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // FacebookErrorMapper turns the SDK error into a mediation LoadError plus
                        // a message.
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
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                // The builder carries the load listener into both branches below. For example, a
                // null or empty adm gives a plain build(), while a non-empty adm gives
                // withBid(adm).build().
                InterstitialAd.InterstitialAdLoadConfigBuilder configBuilder = interstitialAd.buildLoadAdConfig().withAdListener(adListener);
                // When the SDK is not initialized, the loader is passed as the init listener and
                // makes the one load, with the same markup, once initialization succeeds.
                if (!facebookSdk.isInitialized(context)) {
                    // Not initialized yet: initialize with a loader as the init listener.
                    FacebookInterstitialLoader facebookInterstitialLoader = new FacebookInterstitialLoader(
                            interstitialAd,
                            adMarkup != null && !adMarkup.isEmpty()
                                    ? configBuilder.withBid(adMarkup).build() : configBuilder.build(),
                            callback);

                    // The wrapper's own settings are passed back into initialize.
                    facebookSdk.initialize(context,
                            facebookInterstitialLoader,
                            facebookSdk.getSettings());
                    // Returning here means no loadAd call is made directly on this path.
                    return;
                }

                if (adMarkup != null && !adMarkup.isEmpty()) {
                    interstitialAd.loadAd(configBuilder.withBid(adMarkup).build());
                } else {
                    interstitialAd.loadAd(configBuilder.build());
                }
            }

            @Override
            public void showAd(Context context, InterstitialShowCallback callback) {
                InterstitialAdListener adListener = new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Show failures use toShowError, so the same SDK error maps to a show
                        // error rather than a load error.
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
                    public void onInterstitialDisplayed(Ad ad) {
                        callback.onDisplayed();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        callback.onDismissed();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        callback.onImpression();
                    }
                };

                interstitialAd.buildLoadAdConfig().withAdListener(adListener).build();
                interstitialAd.show();
            }
        };
    }
}
