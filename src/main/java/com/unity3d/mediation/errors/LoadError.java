/*
 * Load failure reasons; SDK_NOT_INITIALIZED is the only value.
 */
package com.unity3d.mediation.errors;

public enum LoadError {
    SDK_NOT_INITIALIZED
}
