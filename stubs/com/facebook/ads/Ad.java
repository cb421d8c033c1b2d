/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here. It
 * shows no ad: an ad is any of its ad objects.
 */
package com.facebook.ads;

public interface Ad {
}
