/*
 * Initialization failure reasons; NETWORK_ERROR is the only value.
 */
package com.unity3d.mediation.errors;

public enum SdkInitializationError {
    NETWORK_ERROR
}
