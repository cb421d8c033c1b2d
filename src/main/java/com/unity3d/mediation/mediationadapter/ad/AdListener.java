/*
 * Listener type for ads that declares no methods to implement.
 */
package com.unity3d.mediation.mediationadapter.ad;

public interface AdListener {
}
