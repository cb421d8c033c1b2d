package com.unity3d.mediation.ad;

import com.unity3d.mediation.errors.LoadError;

/**
 * Told of the result of one ad load.
 */
public interface LoadNotifier {
    void onLoaded();

    /**
     * A failure carries its error kind and a readable message.
     */
    void onFailedLoad(LoadError loadError, String message);
}
