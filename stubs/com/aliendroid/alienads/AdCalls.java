/*
 * Stand-in for the AlienAds ad library (com.aliendroid.alienads), which is not served here. It
 * shows no ad: each call only logs, under the tag "AlienAds", which call was made and with what.
 */
package com.aliendroid.alienads;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class AdCalls {

    static void log(String call, Activity activity, Object... args) {
        List<Object> shown = new ArrayList<>();
        shown.add(activity.getClass().getSimpleName());
        for (Object arg : args) {
            if (!(arg instanceof android.view.View)) {
                shown.add(arg);
            }
        }
        Log.i("AlienAds", call + " " + shown);
    }
}
