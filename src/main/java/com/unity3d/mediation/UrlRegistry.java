package com.unity3d.mediation;

import java.util.Map;

/**
 * The base URL of each service, as the SDK's caller sets them. InstantiationServiceClient appends
 * "/v1/initialize" and "/v1/waterfall" to the INSTANTIATION one.
 */
public class UrlRegistry implements ServiceUrlProvider {
    /**
     * The map is held as given, so later changes by the caller show here.
     */
    public final Map<ServiceType, String> urls;

    public UrlRegistry(Map<ServiceType, String> urls) {
        this.urls = urls;
    }
}
