/*
 * Stand-in for the AlienAds ad library (com.aliendroid.alienads), which is not served here. It
 * shows no ad: each call only logs, under the tag "AlienAds", which call was made and with what.
 */
package com.aliendroid.alienads;

import android.app.Activity;
import android.widget.RelativeLayout;

/** Native ads. */
public class o {

    public static void a(Activity activity, RelativeLayout layout, String selectBackup, String idNative, String idNativeBackup, String hpk1, String hpk2, String hpk3, String hpk4, String hpk5) {
        AdCalls.log("o.a", activity, layout, selectBackup, idNative, idNativeBackup, hpk1, hpk2, hpk3, hpk4, hpk5);
    }

    public static void b(Activity activity, RelativeLayout layout, String selectBackup, String idNative, String idNativeBackup) {
        AdCalls.log("o.b", activity, layout, selectBackup, idNative, idNativeBackup);
    }

    public static void c(Activity activity, RelativeLayout layout, String selectBackup, String idNative, String idNativeBackup) {
        AdCalls.log("o.c", activity, layout, selectBackup, idNative, idNativeBackup);
    }
}
