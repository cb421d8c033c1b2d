/*
 * Stand-in for the AlienAds ad library (com.aliendroid.alienads), which is not served here. It
 * shows no ad: each call only logs, under the tag "AlienAds", which call was made and with what.
 */
package com.aliendroid.alienads;

import android.app.Activity;

/** SDK initialisation. */
public class m {

    public static void i(Activity activity, String selectBackup, String idInitBackup) {
        AdCalls.log("m.i", activity, selectBackup, idInitBackup);
    }

    public static void j(Activity activity, String selectBackup, String idInitBackup) {
        AdCalls.log("m.j", activity, selectBackup, idInitBackup);
    }

    public static void k(Activity activity, String selectBackup, String idInitBackup) {
        AdCalls.log("m.k", activity, selectBackup, idInitBackup);
    }

    public static void l(Activity activity, String selectBackup, String idInitBackup) {
        AdCalls.log("m.l", activity, selectBackup, idInitBackup);
    }

    public static void m(Activity activity, String selectBackup, String idInitBackup) {
        AdCalls.log("m.m", activity, selectBackup, idInitBackup);
    }

    public static void n(Activity activity, String selectBackup, String idInit, String idInitBackup) {
        AdCalls.log("m.n", activity, selectBackup, idInit, idInitBackup);
    }

    public static void o(Activity activity, String selectBackup, String idInit, String idInitBackup) {
        AdCalls.log("m.o", activity, selectBackup, idInit, idInitBackup);
    }

    public static void p(Activity activity, String selectBackup, String idInit, String idInitBackup) {
        AdCalls.log("m.p", activity, selectBackup, idInit, idInitBackup);
    }

    public static void q(Activity activity, String selectBackup, String idInit, String idInitBackup) {
        AdCalls.log("m.q", activity, selectBackup, idInit, idInitBackup);
    }
}
