/*
 * Adds no members to AdListener; gives the mediation package its own listener type.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.ad.AdListener;

public interface AdEventListener extends AdListener {
}
