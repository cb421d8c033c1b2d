/*
 * A class that declares no fields or methods.
 */
package com.unity3d.mediation.instantiationservice;

public class Instantiation {
}
