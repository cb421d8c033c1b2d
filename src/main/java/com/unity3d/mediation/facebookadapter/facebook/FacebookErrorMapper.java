/*
 * Turns an Audience Network AdError into the adapter's error values by its numeric code. One code
 * gets a specific value, and every other code falls back to AD_NETWORK_ERROR.
 */
package com.unity3d.mediation.facebookadapter.facebook;

import com.facebook.ads.AdError;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;

/**
 * Maps Audience Network errors to the adapter's load and show errors.
 */
public final class FacebookErrorMapper {

    public static AdapterErrorCode toLoadError(AdError adError) {
        return adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE
                ? AdapterErrorCode.NO_FILL : AdapterErrorCode.AD_NETWORK_ERROR;
    }

    /**
     * The two possible results, AD_NOT_LOADED and AD_NETWORK_ERROR, are both names in ShowError,
     * so ShowError.asShowError can map them by name.
     */
    public static AdapterLoadError toShowError(AdError adError) {
        return adError.getErrorCode() == AdError.AD_NOT_LOADED_ERROR_CODE
                ? AdapterLoadError.AD_NOT_LOADED : AdapterLoadError.AD_NETWORK_ERROR;
    }

    /**
     * A code of 42 with message m gives "Facebook error 42: m".
     */
    public static String getErrorMessage(AdError adError) {
        return "Facebook error " + adError.getErrorCode() + ": " + adError.getErrorMessage();
    }
}
