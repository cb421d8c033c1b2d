/*
 * Adapts an AdapterBridge to the AdapterWrapper interface that AdapterLoader drives. initialize
 * packs the given parameters and the current privacy consents into an AdapterConfig. It then
 * passes that config, the context and the listener to the bridge.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.AdapterBridge;
import com.unity3d.mediation.mediationadapter.AdapterConfig;
import com.unity3d.mediation.mediationadapter.InitializationListener;

import java.util.Map;

/**
 * Initializes one network's adapter bridge in the app's context, with the stored privacy consents.
 */
public class InitializationAdapterWrapper implements AdapterWrapper {
    public final AndroidSdkContext sdkContext;
    public final AdapterBridge adapterBridge;
    public final AdNetwork adNetwork;

    public InitializationAdapterWrapper(AndroidSdkContext sdkContext, AdapterBridge adapterBridge, AdNetwork adNetwork) {
        this.sdkContext = sdkContext;
        this.adapterBridge = adapterBridge;
        this.adNetwork = adNetwork;
    }

    @Override
    public void initialize(Map<String, String> parameters, InitializationListener listener) {
        // Consents are read from preferences on every call, not at construction, so consents saved
        // after the wrapper was built still reach the bridge.
        AdapterConfig adapterConfig = new AdapterConfig(parameters, DataPrivacy.getPrivacyConsents(sdkContext.context));
        adapterBridge.initialize(sdkContext.context, listener, adapterConfig);
    }
}
