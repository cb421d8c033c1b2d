/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here. It
 * shows no ad: a load succeeds for a non-empty placement id and fails with no fill
 * for an empty one; show plays the loaded rewarded video to its end at once, or fails when none is loaded.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    /** The listener the last config builder was given; show reports to it. */
    private RewardedVideoAdListener adListener;
    private boolean loaded;

    public interface RewardedVideoAdLoadConfigBuilder {
        RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener);

        RewardedVideoAdLoadConfigBuilder withBid(String bid);

        RewardedVideoLoadAdConfig build();
    }

    public interface RewardedVideoLoadAdConfig {
    }

    private static final class LoadConfig implements RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;

        LoadConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder() {
            private RewardedVideoAdListener listener;

            @Override
            public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
                this.listener = listener;
                adListener = listener;
                return this;
            }

            @Override
            public RewardedVideoAdLoadConfigBuilder withBid(String bid) {
                return this;
            }

            @Override
            public RewardedVideoLoadAdConfig build() {
                return new LoadConfig(listener);
            }
        };
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        RewardedVideoAdListener listener = ((LoadConfig) config).listener;
        if (placementId == null || placementId.isEmpty()) {
            listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill for an empty placement id"));
            return;
        }
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean show() {
        if (!loaded) {
            adListener.onError(this, new AdError(AdError.AD_NOT_LOADED_ERROR_CODE, "No rewarded video is loaded"));
            return false;
        }
        loaded = false;
        adListener.onLoggingImpression(this);
        adListener.onRewardedVideoCompleted();
        adListener.onRewardedVideoClosed();
        return true;
    }
}
