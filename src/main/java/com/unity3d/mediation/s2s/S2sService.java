/*
 * Server-to-server service type that declares no methods.
 */
package com.unity3d.mediation.s2s;

public interface S2sService {
}
