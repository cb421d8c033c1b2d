/*
 * Connects Audience Network to the mediation layer. initialize configures the SDK, caches a bidder
 * token and reports the outcome to the listener, while loadAd does not load an ad but answers with
 * the cached bidder token. The token lives in an AtomicReference written by initialize and by a
 * background refresh thread. The initializing flag lets at most one refresh thread run at a time.
 */
package com.unity3d.mediation.facebookadapter;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.unity3d.mediation.facebookadapter.facebook.FacebookSdk;
import com.unity3d.mediation.facebookadapter.facebook.FacebookSdkProvider;
import com.unity3d.mediation.logger.AdLogger;
import com.unity3d.mediation.mediationadapter.AdRequest;
import com.unity3d.mediation.mediationadapter.AdapterBridge;
import com.unity3d.mediation.mediationadapter.AdapterConfig;
import com.unity3d.mediation.mediationadapter.BidderTokenListener;
import com.unity3d.mediation.mediationadapter.InitializationListener;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;
import com.unity3d.mediation.mediationadapter.errors.MediationError;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Facebook Audience Network mediation adapter implementation.
 */
public class FacebookNetworkAdapter implements AdapterBridge {
    private final FacebookSdk facebookSdk;
    /**
     * Null until a fetch succeeds. It is written on the caller's thread in initialize and on a
     * worker thread in fetchBidderToken, and read in loadAd.
     */
    private AtomicReference<String> bidderToken;
    /**
     * True from the moment a refresh thread is started until that thread finishes.
     */
    private AtomicBoolean initializing;

    public FacebookNetworkAdapter() {
        bidderToken = new AtomicReference<>(null);
        initializing = new AtomicBoolean(false);
        facebookSdk = FacebookSdkProvider.facebookSdk;
    }

    @Override
    public void initialize(Context context, InitializationListener initializationListener, AdapterConfig adapterConfig) {
        facebookSdk.configure(context, adapterConfig);
        try {
            // The token is fetched synchronously before the initialization check, so an already
            // initialized SDK still refreshes the cache. A throw here skips initialization and
            // reaches the catch.
            bidderToken.set(BidderTokenProvider.getBidderToken(context));

            // An already initialized SDK succeeds at once, without calling initialize again.
            if (facebookSdk.isInitialized(context)) {
                initializationListener.onSuccess();
                return;
            }

            AudienceNetworkAds.InitListener onInitResult =
                    initResult -> onInitResult(initializationListener, initResult);
            facebookSdk.initialize(context, onInitResult, facebookSdk.getSettings());
        } catch (Throwable t) {
            AdLogger.warn("Failed to initialize Facebook Audience Network with an exception: "
                    + t.getMessage());
            // The listener is told too, so the caller does not wait for a result that never comes.
            initializationListener.onFailure(MediationError.ADAPTER_AD_NETWORK_ERROR, t.getMessage());
        }
    }

    private static void onInitResult(InitializationListener initializationListener,
                                     AudienceNetworkAds.InitResult initResult) {
        // A failed result is reported with the SDK's message under ADAPTER_AD_NETWORK_ERROR; only
        // a successful one reaches onSuccess.
        if (!initResult.isSuccess()) {
            String message = initResult.getMessage();
            initializationListener.onFailure(
                    MediationError.ADAPTER_AD_NETWORK_ERROR, message);
            return;
        }
        initializationListener.onSuccess();
    }

    @Override
    public void loadAd(Context context, AdRequest adRequest, BidderTokenListener
            bidderTokenListener) {
        // The refresh runs on another thread, so the token read next may still be the one cached
        // before this call; a fresh token then serves later loads.
        ensureBidderToken(context);
        String token = bidderToken.get();
        // With no token cached yet, the listener gets NO_TOKEN. This happens, for example, when
        // initialize's fetch returned null and the first refresh is still running.
        if (token == null || token.isEmpty()) {
            bidderTokenListener.onFailure(
                    AdapterShowError.NO_TOKEN, "Facebook returned a null or empty token.");
            return;
        }

        bidderTokenListener.onSuccess(bidderToken.get());
    }

    private void ensureBidderToken(Context context) {
        // Only the caller that flips the flag from false to true starts a thread; loads arriving
        // while a refresh runs start none.
        if (initializing.compareAndSet(false, true)) {
            new Thread(() -> fetchBidderToken(context)).start();
        }
    }

    private void fetchBidderToken(Context context) {
        try {
            String token = BidderTokenProvider.getBidderToken(context);
            // A null result keeps the previous token, while an empty string is stored and then
            // rejected by loadAd's check.
            if (token != null) {
                bidderToken.set(token);
            }
        } catch (Throwable t) {
            // A failed fetch keeps the previous token and does not end the thread uncaught.
            AdLogger.warn("Failed to fetch the Facebook bidder token: " + t.getMessage());
        }
        // Reset after the fetch, failed or not, so that a later load can refresh the token.
        initializing.set(false);
    }
}
