/*
 * Marker type for the platform context handed to adapter creation.
 */
package com.unity3d.mediation;

public interface SdkContext {
}
