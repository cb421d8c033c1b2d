/*
 * The load states of an ad; UNLOADED is the only value.
 */
package com.unity3d.mediation;

public enum AdState {
    UNLOADED
}
