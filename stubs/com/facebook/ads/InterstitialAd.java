/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here. It
 * shows no ad: a load succeeds for a non-empty placement id and fails with no fill
 * for an empty one; show plays the loaded interstitial to its end at once, or fails when none is loaded.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    /** The listener the last config builder was given; show reports to it. */
    private InterstitialAdListener adListener;
    private boolean loaded;

    public interface InterstitialAdLoadConfigBuilder {
        InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener);

        InterstitialAdLoadConfigBuilder withBid(String bid);

        InterstitialLoadAdConfig build();
    }

    public interface InterstitialLoadAdConfig {
    }

    private static final class LoadConfig implements InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder() {
            private InterstitialAdListener listener;

            @Override
            public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
                this.listener = listener;
                adListener = listener;
                return this;
            }

            @Override
            public InterstitialAdLoadConfigBuilder withBid(String bid) {
                return this;
            }

            @Override
            public InterstitialLoadAdConfig build() {
                return new LoadConfig(listener);
            }
        };
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        InterstitialAdListener listener = ((LoadConfig) config).listener;
        if (placementId == null || placementId.isEmpty()) {
            listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill for an empty placement id"));
            return;
        }
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean show() {
        if (!loaded) {
            adListener.onError(this, new AdError(AdError.AD_NOT_LOADED_ERROR_CODE, "No interstitial is loaded"));
            return false;
        }
        loaded = false;
        adListener.onInterstitialDisplayed(this);
        adListener.onLoggingImpression(this);
        adListener.onInterstitialDismissed(this);
        return true;
    }
}
