package com.unity3d.mediation.facebookadapter.facebook;

import com.unity3d.mediation.mediationadapter.ad.rewarded.Reward;

/**
 * The reward for a completed Audience Network rewarded video.
 */
public class FacebookRewardedReward implements Reward {
}
