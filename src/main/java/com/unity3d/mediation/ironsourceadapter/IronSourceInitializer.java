/*
 * Bridges the mediation layer's initialization and bidder-token requests to the IronSource SDK.
 * initialize starts the SDK with the config's "appKey" value and forwards the outcome to the
 * listener. loadAd never produces a token and answers every request with a failure.
 */
package com.unity3d.mediation.ironsourceadapter;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.mediationadapter.AdRequest;
import com.unity3d.mediation.mediationadapter.AdapterBridge;
import com.unity3d.mediation.mediationadapter.AdapterConfig;
import com.unity3d.mediation.mediationadapter.BidderTokenListener;
import com.unity3d.mediation.mediationadapter.InitializationListener;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;
import com.unity3d.mediation.mediationadapter.errors.MediationError;

/**
 * ironSource mediation adapter implementation: it initializes the SDK with the "appKey" init
 * parameter. ironSource gives no bidder token.
 */
public class IronSourceInitializer implements AdapterBridge {

    @Override
    public void initialize(Context context, InitializationListener initializationListener, AdapterConfig adapterConfig) {
        IronSource.init(context, adapterConfig.getValue("appKey"), new IronSource.InitListener() {

            @Override
            public void onInitSuccess() {
                initializationListener.onSuccess();
            }

            @Override
            public void onInitFailed(String message) {
                // Any init failure is reported as ADAPTER_AD_NETWORK_ERROR, with the SDK's message
                // passed through unchanged.
                initializationListener.onFailure(MediationError.ADAPTER_AD_NETWORK_ERROR, message);
            }
        });
    }

    @Override
    public void loadAd(Context context, AdRequest adRequest, BidderTokenListener bidderTokenListener) {
        // The failure is sent before loadAd returns, on the caller's thread, so onSuccess is never
        // called.
        bidderTokenListener.onFailure(AdapterShowError.NO_TOKEN, "ironSource gives no bidder token.");
    }
}
