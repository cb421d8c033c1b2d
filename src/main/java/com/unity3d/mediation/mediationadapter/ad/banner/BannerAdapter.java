/*
 * Banner adapter type that declares no methods to implement.
 */
package com.unity3d.mediation.mediationadapter.ad.banner;

public interface BannerAdapter {
}
