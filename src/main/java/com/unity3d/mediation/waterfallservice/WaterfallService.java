/*
 * Waterfall service type with no methods; WaterfallExecutor implements it.
 */
package com.unity3d.mediation.waterfallservice;

public interface WaterfallService {
}
