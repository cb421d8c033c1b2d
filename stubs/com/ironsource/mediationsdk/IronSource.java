/*
 * Stand-in for the ironSource SDK (com.ironsource.mediationsdk), which is not served here. It shows
 * no ad: init succeeds with a non-empty app key; a load succeeds for a non-empty instance id and
 * fails with no fill for an empty one; show plays the loaded ad to its end at once, or fails when
 * none is loaded.
 */
package com.ironsource.mediationsdk;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class IronSource {
    private static final Set<String> loadedInstances = ConcurrentHashMap.newKeySet();

    public interface InitListener {
        void onInitSuccess();

        void onInitFailed(String message);
    }

    public interface LoadListener {
        void onAdLoaded(String instanceId);

        void onAdLoadFailed(String instanceId, String message);
    }

    public interface ShowListener {
        void onAdOpened(String instanceId);

        void onAdShowFailed(String instanceId, String message);

        /** Only rewarded ads call it. */
        default void onAdRewarded(String instanceId) {
        }

        void onAdClosed(String instanceId);
    }

    public static void init(Context context, String appKey, InitListener listener) {
        if (appKey == null || appKey.isEmpty()) {
            listener.onInitFailed("No app key to initialize with");
        } else {
            listener.onInitSuccess();
        }
    }

    public static void loadAd(String instanceId, LoadListener listener) {
        if (instanceId == null || instanceId.isEmpty()) {
            listener.onAdLoadFailed(instanceId, "No fill for an empty instance id");
            return;
        }
        loadedInstances.add(instanceId);
        listener.onAdLoaded(instanceId);
    }

    public static void showInterstitial(String instanceId, ShowListener listener) {
        show(instanceId, false, listener);
    }

    public static void showRewarded(String instanceId, ShowListener listener) {
        show(instanceId, true, listener);
    }

    private static void show(String instanceId, boolean rewarded, ShowListener listener) {
        if (instanceId == null || !loadedInstances.remove(instanceId)) {
            listener.onAdShowFailed(instanceId, "No ad is loaded for instance " + instanceId);
            return;
        }
        listener.onAdOpened(instanceId);
        if (rewarded) {
            listener.onAdRewarded(instanceId);
        }
        listener.onAdClosed(instanceId);
    }
}
