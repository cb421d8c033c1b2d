/*
 * Names the ad networks adapters and line items are keyed by.
 */
package com.unity3d.mediation.mediationadapter;

public enum AdNetwork {
    UNKNOWN, ADMOB, FACEBOOK, UNITY, MOPUB, ADCOLONY, IRONSOURCE, APPLOVIN, VUNGLE, MINTEGRAL, SNAPCHAT
}
