package com.unity3d.mediation.facebookadapter.facebook;

/**
 * The one FacebookSdk that the adapter and its factories share.
 */
public final class FacebookSdkProvider {
    /**
     * Created when the class loads, so every caller shares this one instance.
     */
    public static final FacebookSdk facebookSdk = new FacebookSdk();
}
