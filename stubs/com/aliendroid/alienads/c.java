/*
 * Stand-in for the AlienAds ad library (com.aliendroid.alienads), which is not served here. It
 * shows no ad: each call only logs, under the tag "AlienAds", which call was made and with what.
 */
package com.aliendroid.alienads;

import android.app.Activity;

/** Consent. */
public class c {

    public static void f(Activity activity, String selectAds, boolean childDirected) {
        AdCalls.log("c.f", activity, selectAds, childDirected);
    }
}
