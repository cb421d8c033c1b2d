/*
 * Codes a network adapter passes with a failed load to onFailedLoad.
 */
package com.unity3d.mediation.mediationadapter.errors;

public enum AdapterErrorCode {
    NO_FILL, AD_NETWORK_ERROR
}
