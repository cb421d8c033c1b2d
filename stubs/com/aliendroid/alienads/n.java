/*
 * Stand-in for the AlienAds ad library (com.aliendroid.alienads), which is not served here. It
 * shows no ad: each call only logs, under the tag "AlienAds", which call was made and with what.
 */
package com.aliendroid.alienads;

import android.app.Activity;

/** Interstitials: a to i load one, j to r show one. */
public class n {

    public static void a(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup, String hpk1, String hpk2, String hpk3, String hpk4, String hpk5) {
        AdCalls.log("n.a", activity, selectBackup, idInterstitial, idInterstitialBackup, hpk1, hpk2, hpk3, hpk4, hpk5);
    }

    public static void b(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup) {
        AdCalls.log("n.b", activity, selectBackup, idInterstitial, idInterstitialBackup);
    }

    public static void c(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup) {
        AdCalls.log("n.c", activity, selectBackup, idInterstitial, idInterstitialBackup);
    }

    public static void d(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup) {
        AdCalls.log("n.d", activity, selectBackup, idInterstitial, idInterstitialBackup);
    }

    public static void e(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup) {
        AdCalls.log("n.e", activity, selectBackup, idInterstitial, idInterstitialBackup);
    }

    public static void f(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup) {
        AdCalls.log("n.f", activity, selectBackup, idInterstitial, idInterstitialBackup);
    }

    public static void g(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup) {
        AdCalls.log("n.g", activity, selectBackup, idInterstitial, idInterstitialBackup);
    }

    public static void h(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup) {
        AdCalls.log("n.h", activity, selectBackup, idInterstitial, idInterstitialBackup);
    }

    public static void i(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup) {
        AdCalls.log("n.i", activity, selectBackup, idInterstitial, idInterstitialBackup);
    }

    public static void j(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup, int interval, String hpk1, String hpk2, String hpk3, String hpk4, String hpk5) {
        AdCalls.log("n.j", activity, selectBackup, idInterstitial, idInterstitialBackup, interval, hpk1, hpk2, hpk3, hpk4, hpk5);
    }

    public static void k(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup, int interval) {
        AdCalls.log("n.k", activity, selectBackup, idInterstitial, idInterstitialBackup, interval);
    }

    public static void l(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup, int interval) {
        AdCalls.log("n.l", activity, selectBackup, idInterstitial, idInterstitialBackup, interval);
    }

    public static void m(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup, int interval) {
        AdCalls.log("n.m", activity, selectBackup, idInterstitial, idInterstitialBackup, interval);
    }

    public static void n(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup, int interval) {
        AdCalls.log("n.n", activity, selectBackup, idInterstitial, idInterstitialBackup, interval);
    }

    public static void o(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup, int interval) {
        AdCalls.log("n.o", activity, selectBackup, idInterstitial, idInterstitialBackup, interval);
    }

    public static void p(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup, int interval) {
        AdCalls.log("n.p", activity, selectBackup, idInterstitial, idInterstitialBackup, interval);
    }

    public static void q(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup, int interval) {
        AdCalls.log("n.q", activity, selectBackup, idInterstitial, idInterstitialBackup, interval);
    }

    public static void r(Activity activity, String selectBackup, String idInterstitial, String idInterstitialBackup, int interval) {
        AdCalls.log("n.r", activity, selectBackup, idInterstitial, idInterstitialBackup, interval);
    }
}
