package com.unity3d.mediation.errors;

import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;

/**
 * Why an interstitial failed to show, as the publisher is told.
 */
public enum ShowError {
    AD_NOT_LOADED, AD_NETWORK_ERROR;

    public static ShowError asShowError(AdapterLoadError error) {
        // valueOf throws IllegalArgumentException for any AdapterLoadError name missing here, so
        // both enums must share names.
        return valueOf(error.name());
    }
}
