/*
 * Enumerates four service types as an enum nested in the interface.
 */
package com.unity3d.mediation;

public interface ServiceUrlProvider {

    enum ServiceType {
        INSTANTIATION, TRACKING, DIAGNOSTICS, S2S
    }


}
