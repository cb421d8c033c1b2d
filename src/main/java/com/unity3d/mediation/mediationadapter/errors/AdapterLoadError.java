/*
 * Codes that show callbacks receive with onShowError, along with a message.
 */
package com.unity3d.mediation.mediationadapter.errors;

public enum AdapterLoadError {
    AD_NOT_LOADED, AD_NETWORK_ERROR
}
