/*
 * Codes an adapter passes to its InitializationListener when network initialization fails.
 */
package com.unity3d.mediation.mediationadapter.errors;

public enum MediationError {
    ADAPTER_AD_NETWORK_ERROR
}
