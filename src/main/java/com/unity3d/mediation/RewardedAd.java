package com.unity3d.mediation;

/**
 * The publisher's rewarded ad.
 */
public class RewardedAd {
}
