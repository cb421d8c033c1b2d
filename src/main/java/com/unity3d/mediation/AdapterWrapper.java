package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.InitializationListener;

import java.util.Map;

/**
 * An ad network adapter as the SDK holds it: AdapterLoader registers it and starts its
 * initialization with the parameters the initialization response gave for its network.
 */
public interface AdapterWrapper {
    /**
     * The listener is told whether the network's initialization succeeded or failed.
     */
    void initialize(Map<String, String> parameters, InitializationListener listener);
}
