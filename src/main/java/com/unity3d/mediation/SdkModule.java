/*
 * Marker interface with no members, returned by SdkServices.getModules.
 */
package com.unity3d.mediation;

public interface SdkModule {
}
