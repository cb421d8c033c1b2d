/*
 * Adapter options type that declares no fields or methods.
 */
package com.unity3d.mediation.mediationadapter;

public class AdapterOptions {
}
