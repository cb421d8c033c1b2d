/*
 * Receives the outcome of adapter initialization: success, or a failure with error and message.
 */
package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.mediationadapter.errors.MediationError;

public interface InitializationListener {
    void onSuccess();
    void onFailure(MediationError error, String errorMessage);
}
