/*
 * Stand-in for the AlienAds ad library (com.aliendroid.alienads), which is not served here. It
 * shows no ad: each call only logs, under the tag "AlienAds", which call was made and with what.
 */
package com.aliendroid.alienads;

import android.app.Activity;
import android.widget.RelativeLayout;

/** Banners. */
public class d {

    public static void a(Activity activity, RelativeLayout layout, String selectBackup, String idBanner, String idBannerBackup, String hpk1, String hpk2, String hpk3, String hpk4, String hpk5) {
        AdCalls.log("d.a", activity, layout, selectBackup, idBanner, idBannerBackup, hpk1, hpk2, hpk3, hpk4, hpk5);
    }

    public static void b(Activity activity, RelativeLayout layout, String selectBackup, String idBanner, String idBannerBackup) {
        AdCalls.log("d.b", activity, layout, selectBackup, idBanner, idBannerBackup);
    }

    public static void c(Activity activity, RelativeLayout layout, String selectBackup, String idBanner, String idBannerBackup) {
        AdCalls.log("d.c", activity, layout, selectBackup, idBanner, idBannerBackup);
    }

    public static void d(Activity activity, RelativeLayout layout, String selectBackup, String idBanner, String idBannerBackup) {
        AdCalls.log("d.d", activity, layout, selectBackup, idBanner, idBannerBackup);
    }

    public static void e(Activity activity, RelativeLayout layout, String selectBackup, String idBanner, String idBannerBackup) {
        AdCalls.log("d.e", activity, layout, selectBackup, idBanner, idBannerBackup);
    }

    public static void f(Activity activity, RelativeLayout layout, String selectBackup, String idBanner, String idBannerBackup) {
        AdCalls.log("d.f", activity, layout, selectBackup, idBanner, idBannerBackup);
    }

    public static void g(Activity activity, RelativeLayout layout, String selectBackup, String idBanner, String idBannerBackup) {
        AdCalls.log("d.g", activity, layout, selectBackup, idBanner, idBannerBackup);
    }

    public static void h(Activity activity, RelativeLayout layout, String selectBackup, String idBanner, String idBannerBackup) {
        AdCalls.log("d.h", activity, layout, selectBackup, idBanner, idBannerBackup);
    }
}
