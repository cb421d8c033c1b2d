/*
 * An interface that declares no methods.
 */
package com.unity3d.mediation;

public interface WaterfallFactory {
}
