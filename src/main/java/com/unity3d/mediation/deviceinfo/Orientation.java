/*
 * The screen orientation, landscape or portrait, that DeviceInfo carries.
 */
package com.unity3d.mediation.deviceinfo;

public enum Orientation {
    LANDSCAPE, PORTRAIT
}
