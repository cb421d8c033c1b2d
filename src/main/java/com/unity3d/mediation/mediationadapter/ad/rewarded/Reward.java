/*
 * Reward type that declares no members, so it carries no amount.
 */
package com.unity3d.mediation.mediationadapter.ad.rewarded;

public interface Reward {
}
