/*
 * Service locator for the SDK: exposes the trackers, the SDK facade, waterfall factory and loader,
 * device info and advertising-id providers, the S2sService, the instantiation registry, and both
 * executors. updateConfiguration lets initialization push the server's host names and SDK settings
 * into these services once the initialization response arrives.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.s2s.S2sService;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.TrackingService;
import com.unity3d.mediation.utilities.AdvertisingIdProvider;

import java.util.concurrent.ExecutorService;

public interface SdkServices {

    EventReporter getTracker();

    TrackingService getEventTracker();

    SdkModule getModules();

    WaterfallFactory getWaterfallFactory();

    MediationSdkApi getSdk();

    AdvertisingIdProvider getUtilities();

    DeviceInfoProvider getDeviceInfo();

    S2sService getS2sService();

    AdapterRegistry getInstantiationRegistry();

    void updateConfiguration(Sdk.HostNames hostNames, Sdk.InitializationResponse.SdkConfiguration sdkConfiguration);

    UiThreadExecutor getUiExecutor();

    ExecutorService getExecutor();

    WaterfallLoaderApi getWaterfallLoader();

}
