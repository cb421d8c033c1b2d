/*
 * An immutable value holder in which only the orientation may be null. The nested enums limit
 * connectivity to cellular or Wi-Fi and device type to phone, tablet or TV.
 */
package com.unity3d.mediation.deviceinfo

/**
 * The device facts a configuration request carries.
 */
class DeviceInfo(
    val deviceConnectivityType: ConnectivityType,
    val deviceType: DeviceType,
    val deviceScreenOrientation: Orientation?,
    val make: String,
    val model: String,
    val osVersion: String,
    val apiLevel: Int,
    val displayHeightPx: Int,
    val displayWidthPx: Int,
    val userAgent: String,
    val language: String,
) {
    enum class ConnectivityType { CELLULAR, WIFI }

    enum class DeviceType { PHONE, TABLET, TV }
}
