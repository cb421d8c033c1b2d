/*
 * Supplies an id for the current session through getSessionId.
 */
package com.unity3d.mediation.instantiationservice;

public interface SessionInfo {
    String getSessionId();
}
