/*
 * Posts work to the UI thread; MediationSdk sends listener callbacks through it.
 */
package com.unity3d.mediation;

public interface UiThreadExecutor {

    void post(Runnable runnable);
}
