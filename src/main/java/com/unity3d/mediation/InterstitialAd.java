package com.unity3d.mediation;

/**
 * The publisher's interstitial. Its state holder records when it must be loaded again.
 */
public class InterstitialAd {
    public final AdStateHolder adStateHolder = new AdStateHolder();

    public static class AdStateHolder {
        /**
         * volatile, so a state set on one thread is seen by reads on another.
         */
        public volatile AdState state;

        public void setState(AdState state) {
            this.state = state;
        }
    }
}
