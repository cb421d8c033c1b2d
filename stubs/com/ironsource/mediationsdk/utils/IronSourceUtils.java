/*
 * Stand-in for the ironSource SDK's utilities (com.ironsource.mediationsdk.utils), which are not
 * served here: it reports the stand-in SDK's version.
 */
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    private static final String SDK_VERSION = "1.0.0-standin";

    public static String getSDKVersion() {
        // Always this fixed string here, unlike the real SDK, which reports its own version.
        return SDK_VERSION;
    }
}
