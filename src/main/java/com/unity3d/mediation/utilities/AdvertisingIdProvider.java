package com.unity3d.mediation.utilities;

/**
 * Callers must handle null, which means there is no advertising id.
 */
public interface AdvertisingIdProvider {
    /**
     * @return the advertising id, or null when there is none.
     */
    String getAdvertisingId();
}
