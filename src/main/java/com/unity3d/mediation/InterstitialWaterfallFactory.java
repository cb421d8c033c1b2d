/*
 * Produces, per ad network, a waterfall step that loads an interstitial through that network's
 * adapter. getAdapterWaterfall resolves the adapter once from MediationAdaptersManager and returns
 * a lambda; each time the waterfall calls it, a new ad instance is created from a copy of the
 * network parameters and the current privacy consents, and its load result is routed through
 * InterstitialLoadCallback to the waterfall's listener.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.AdapterConfig;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdapter;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdInstance;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyConsent;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType;
import com.unity3d.mediation.waterfallservice.AdapterWaterfall;
import com.unity3d.mediation.waterfallservice.AdapterWaterfallFactory;
import com.unity3d.mediation.waterfallservice.WaterfallLoadListener;

import java.util.HashMap;
import java.util.Map;

public class InterstitialWaterfallFactory implements AdapterWaterfallFactory<InterstitialAdInstance> {

    public final Activity activity;

    public InterstitialWaterfallFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AdapterWaterfall<InterstitialAdInstance> getAdapterWaterfall(AdNetwork adNetwork) throws IllegalArgumentException {
        // The lookup happens when the step is built, so any exception it throws, declared here as
        // IllegalArgumentException, surfaces now rather than when the waterfall runs the step.
        InterstitialAdapter adapter = MediationAdaptersManager.INSTANCE.getInterstitialAdAdapterForAdNetwork(adNetwork);
        return (loadListener, networkParameters) ->
                loadInterstitial(adapter, loadListener, networkParameters);
    }

    private void loadInterstitial(InterstitialAdapter adapter, WaterfallLoadListener loadListener, Map<String, String> networkParameters) {
        // A HashMap copy, so the adapter's config and the caller's map can each change without
        // affecting the other.
        Map<String, String> optionsClone = new HashMap<>(networkParameters);
        // Consents are read on every load, so a change made between two loads is used by the
        // second.
        Map<PrivacyType, PrivacyConsent> privacyConsentMap = DataPrivacy.getPrivacyConsents(activity);
        AdapterConfig adapterConfig = new AdapterConfig(optionsClone, privacyConsentMap);
        InterstitialAdInstance interstitialAdapter = adapter.createAd(activity, adapterConfig);
        interstitialAdapter.loadAd(new InterstitialLoadCallback(this, loadListener, interstitialAdapter));
    }

    @Override
    public Class<InterstitialAdapter> getAdapterClass() {
        return InterstitialAdapter.class;
    }
}
