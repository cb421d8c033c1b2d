package com.unity3d.mediation;

import java.util.Map;

/**
 * What MediationSdk.initialize is given: the game id, SDK parameters such as "installation_id",
 * and the listener to tell of the result.
 */
public class InitializationConfiguration {
    /**
     * Public, mutable and unchecked fields. Set all three before passing the object to
     * MediationSdk.initialize.
     */
    public String gameId;
    public Map<String, String> sdkConfigurationParameters;
    public IInitializationListener initializationListener;
}
