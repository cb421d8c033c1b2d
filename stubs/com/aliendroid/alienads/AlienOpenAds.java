/*
 * Stand-in for the AlienAds ad library (com.aliendroid.alienads), which is not served here. It
 * shows no ad: each call only logs, under the tag "AlienAds", which call was made and with what.
 */
package com.aliendroid.alienads;

import android.util.Log;

public class AlienOpenAds {

    public static void h(String idOpenAds) {
        Log.i("AlienAds", "AlienOpenAds.h [" + idOpenAds + "]");
    }
}
