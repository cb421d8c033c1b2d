/*
 * Defers an ad load until SDK initialization ends: on success it starts the load with the stored
 * notifier, and on failure it reports SDK_NOT_INITIALIZED to that notifier with the initialization
 * message.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.ad.LoadNotifier;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;

public class InitializationLoadCallback implements IInitializationListener {

    public final AdLoader adLoader;
    public final LoadNotifier loadCallback;

    public InitializationLoadCallback(AdLoader adLoader, LoadNotifier loadCallback) {
        this.adLoader = adLoader;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onInitializationComplete() {
        this.adLoader.load(this.loadCallback);
    }

    @Override
    public void onInitializationFailed(SdkInitializationError error, String message) {
        // The SdkInitializationError code is not passed on; only its message reaches the load
        // notifier.
        this.loadCallback.onFailedLoad(LoadError.SDK_NOT_INITIALIZED, message);
    }
}
