/*
 * Receives one line item adapter's load outcome: the loaded ad, or an error code with a message.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;

public interface WaterfallLoadListener<T> {
    void onLoadFailed(AdapterErrorCode error, String message);

    void onLoaded(T ad);
}
