package com.unity3d.mediation.deviceinfo;

/**
 * DeviceInfoProvider provides device information.
 */
public interface DeviceInfoProvider {
    /**
     * @return SDK version.
     */
    String getSdkVersion();
    /**
     * @return App version.
     */
    String getAppVersion();

    /**
     * The return type is Orientation, despite the method name.
     */
    Orientation getNetworkInfo();

    /**
     * Returns the current battery level.
     */
    float getBatteryLevel();

    /**
     * Returns whether the device is currently charging or not.
     * @return Charging status.
     */
    boolean isCharging();

    int getScreenDensity();

    int getOrientation();

    /**
     * @return Whether device is low on memory or not.
     */
    boolean isLowMemory();

    /**
     * @return DeviceLocale of the device.
     */
    DeviceLocale getLocale();

    /**
     * The return type is DeviceInfo, despite the method name.
     */
    DeviceInfo getConnectionType();
}
