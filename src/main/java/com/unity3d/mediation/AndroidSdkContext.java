/*
 * Wraps an Android Context as the SdkContext that MediationSdk.createAdapter casts back to.
 */
package com.unity3d.mediation;

import android.content.Context;

public class AndroidSdkContext implements SdkContext {

    public final Context context;

    public AndroidSdkContext(final Context context) {
        this.context = context;
    }
}
