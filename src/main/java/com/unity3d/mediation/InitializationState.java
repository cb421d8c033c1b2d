/*
 * The three SDK initialization states: UNINITIALIZED, INITIALIZING and INITIALIZED.
 */
package com.unity3d.mediation;

public enum InitializationState {
    UNINITIALIZED, INITIALIZING, INITIALIZED
}
