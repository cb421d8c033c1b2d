/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here. It
 * shows no ad: a bidder token is the app package and a fresh random id.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public final class BidderTokenProvider {

    public static String getBidderToken(Context context) {
        return context.getPackageName() + ":" + UUID.randomUUID();
    }
}
