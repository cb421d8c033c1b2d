package com.unity3d.mediation.instantiationservice

import android.os.Build
import android.security.NetworkSecurityPolicy
import com.google.protobuf.InvalidProtocolBufferException
import com.unity3d.mediation.RequestThrottleCache
import com.unity3d.mediation.ServiceUrlProvider
import com.unity3d.mediation.UrlRegistry
import com.unity3d.mediation.deviceinfo.DeviceInfo
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider
import com.unity3d.mediation.deviceinfo.Orientation
import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk
import com.unity3d.mediation.logger.AdLogger
import com.unity3d.mediation.mediationadapter.privacy.PrivacyConsent
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType
import com.unity3d.mediation.tracking.DiagnosticHttpClient
import com.unity3d.mediation.tracking.HttpSender
import com.unity3d.mediation.tracking.TrackingService
import com.unity3d.mediation.utilities.AdvertisingIdProvider
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Response

/**
 * This class builds protobuf requests for the configuration and initialization endpoints, sends
 * them synchronously, and reports failures through the tracking service.
 */
open class InstantiationServiceClient(
    private val urlProvider: ServiceUrlProvider,
    private val httpClient: HttpSender,
    private val session: SessionInfo,
    private val trackingReporter: TrackingService,
    private val advertisingIdProvider: AdvertisingIdProvider,
    private val deviceInfo: DeviceInfoProvider,
    private val requestCache: RequestThrottleCache
) : InstantiationService {
    /**
     * The call blocks the caller for any throttle wait plus the HTTP retries, so it must not run
     * on a thread that cannot block.
     */
    @Throws(IOException::class)
    override fun requestConfiguration(
        gameId: String,
        adUnitId: String,
        bundleId: String?,
        adapterConfigs: ArrayList<AdapterConfig?>?,
        privacyConsentList: Map<PrivacyType, PrivacyConsent>,
        limitAdTracking: Boolean,
        installationId: String?
    ): Sdk.ConfigurationResponse {
        val url = baseUrl

        // This is the endpoint path for Request Configurations
        val path = url + "/waterfall"

        // create error message here when errors should be included
        var errorMessage = "Request to $path failed due to "

        val platformInformation = Sdk.ConfigurationRequest.PlatformInformation.newBuilder()
            .setAndroidInformation(
                Sdk.ConfigurationRequest.PlatformInformation.AndroidInformation.newBuilder()
                    // Before API 23 there is no network security policy and clear text is always
                    // permitted.
                    .setUsesClearTextTraffic(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                            NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted)
                    .build()
            )
            .build()

        // These are the components of the request
        val requestBuilder = Sdk.ConfigurationRequest.newBuilder()
            .setAppId(gameId)
            .setAppVersion(deviceInfo.appVersion)
            .setPlatform(Enums.Platform.ANDROID)
            .setSessionId(session.sessionId)
            .setSdkVersion("0.5.0")

        // Building PrivacyInformation, part of the request
        val ccpa = privacyConsentList[PrivacyType.CCPA]
        val gdpr = privacyConsentList[PrivacyType.GDPR]
        val piplDataSharing = privacyConsentList[PrivacyType.PIPLAdPersonalization]
        val piplDataTransport = privacyConsentList[PrivacyType.PIPLDataTransport]
        val lawConsent = Sdk.ConfigurationRequest.PrivacyInformation.LawConsent.newBuilder()
            .setCcpa(toPermissionStatus(ccpa))
            .setGdpr(toPermissionStatus(gdpr))
            .setPiplPersonalization(toPermissionStatus(piplDataSharing))
            .setPiplSharingOutsideChina(toPermissionStatus(piplDataTransport))
            .build()
        val privacyInformationBuilder = Sdk.ConfigurationRequest.PrivacyInformation.newBuilder()
            .setLawConsent(lawConsent)

        // If we have the IFA and we haven't opted out, add it to privacy information
        val ifa = advertisingIdProvider.advertisingId
        if (ifa != null && !limitAdTracking) {
            privacyInformationBuilder.setIfa(ifa)
        }

        // Add the privacy information and the ad unit to the request
        requestBuilder.setPrivacyInformation(privacyInformationBuilder.build())
            .setAdUnitId(adUnitId)

        //Device Information, part of the request
        val deviceInformation = deviceInfo.connectionType
        val networkType = when (deviceInformation.deviceConnectivityType) {
            DeviceInfo.ConnectivityType.CELLULAR -> Enums.NetworkType.NETWORK_TYPE_CELLULAR
            DeviceInfo.ConnectivityType.WIFI -> Enums.NetworkType.NETWORK_TYPE_WIFI
        }
        val deviceType = when (deviceInformation.deviceType) {
            DeviceInfo.DeviceType.PHONE -> Enums.DeviceType.DEVICE_TYPE_PHONE
            DeviceInfo.DeviceType.TABLET -> Enums.DeviceType.DEVICE_TYPE_TABLET
            DeviceInfo.DeviceType.TV -> Enums.DeviceType.DEVICE_TYPE_TV
        }
        // A missing or unrecognised orientation becomes UNKNOWN_ORIENTATION, so the request never
        // carries a null orientation.
        var deviceOrientation: Enums.DeviceOrientation? = null
        if (deviceInformation.deviceScreenOrientation != null) {
            deviceOrientation = when (deviceInformation.deviceScreenOrientation) {
                Orientation.LANDSCAPE -> Enums.DeviceOrientation.LANDSCAPE
                Orientation.PORTRAIT -> Enums.DeviceOrientation.PORTRAIT
                else -> Enums.DeviceOrientation.UNKNOWN_ORIENTATION
            }
        } else {
            deviceOrientation = Enums.DeviceOrientation.UNKNOWN_ORIENTATION
        }

        val deviceInformationBuilder = Sdk.ConfigurationRequest.DeviceInformation.newBuilder()
            .setMake(deviceInformation.make)
            .setModel(deviceInformation.model)
            .setApiLevel(deviceInformation.apiLevel.toString())
            .setOsVersion(deviceInformation.osVersion)
            .setNetworkType(networkType)
            .setDisplayHeightPx(deviceInformation.displayHeightPx.toLong())
            .setDisplayWidthPx(deviceInformation.displayWidthPx.toLong())
            .setUserAgent(deviceInformation.userAgent)
            .setLanguage(deviceInformation.language)
            .setDeviceType(deviceType)
            .setDeviceOrientation(deviceOrientation)
            .build()

        // Add remaining information to the request to get the final version
        requestBuilder.setDeviceInformation(deviceInformationBuilder)
            .setPlatformInformation(platformInformation)
        // An empty bundle id is treated as absent and is left unset in the request.
        if (bundleId != null && !bundleId.isEmpty()) {
            requestBuilder.setBundleId(bundleId)
        }

        // if we have additional adapters configs for SDK
        if (null != adapterConfigs) {

            // add them to adapter configs list
            val adapters: MutableList<Sdk.ConfigurationRequest.AdapterConfiguration> = ArrayList()
            // Each entry must be non-null, otherwise the !! throws a NullPointerException before
            // any request is sent.
            for (adapterConfig in adapterConfigs) {
                adapters.add(
                    Sdk.ConfigurationRequest.AdapterConfiguration.newBuilder()
                        .setAdnetworkName(adapterConfig!!.adNetworkName)
                        .setAdNetworkSdkVersion(adapterConfig.adNetworkSdkVersion)
                        .setAdNetworkAdapterVersion(adapterConfig.adNetworkAdapterVersion)
                        .setToken(adapterConfig.token)
                        .putAllExtra(adapterConfig.extra)
                        .build()
                )
            }

            // and add this list to request
            requestBuilder.addAllAdapterConfigs(adapters)
        }
        if (null != installationId) {
            requestBuilder.setInstallationId(installationId)
        }
        val configurationRequest = requestBuilder.build()

        // this key is specific to the service url, game and ad unit of this load attempt
        val key = url + gameId + adUnitId

        // Before we send the load request, check if we can process it.
        // We can't process it right away if we recently got a 404.
        // We have to wait to retry on an exponential backoff where less than that time we
        // cannot resend to the Configuration Endpoint
        var waitTimeMillis: Long
        // Reads of the throttle entry are synchronized on the shared cache, so concurrent loads
        // for the same key see a consistent attempt count and timestamp.
        synchronized(requestCache) {
            val throttle = requestCache.throttles.get(key)

            // if it was null, no need to wait
            waitTimeMillis = if (throttle == null) {
                0
            } else {
                // how many attempts has this had?
                val attempts: Int = throttle.first

                // this is a power of 2 method to get the exponential backoff based on the # attempts,
                // but we are also saying we will not wait for longer than 30 seconds
                val secondsToWait = Math.pow(2.0, attempts.toDouble()).toLong()
                // The wait is 2^attempts seconds, capped at 30. For example, 0 attempts gives 1 s,
                // 3 gives 8 s, and 5 gives 32 s, which is cut to 30 s.
                val maxSeconds = secondsToWait.coerceAtMost(30L)

                // Get the requestCache time and figure out how much time has elapsed
                // since the timestamp was put in the cache
                val timeStamp: Long = throttle.second
                // Elapsed time is measured from the wall clock, so a change to the device clock
                // shifts the computed wait.
                val elapsed = System.currentTimeMillis() - timeStamp

                // We are seeing how much time is left before we can continue
                val remaining = TimeUnit.SECONDS.toMillis(maxSeconds) - elapsed
                // Clamped at zero so the sleep below is never negative. For example, a 3 attempt
                // throttle (8000 ms) with 5000 ms elapsed leaves 3000 ms.
                Math.max(0L, remaining)
            }
        }

        // Will be set inside the try block, and or later closed off in a finally block.
        var response: Response? = null
        try {
            // if we need to wait, first log, then actively wait
            if (waitTimeMillis > 0) {
                AdLogger.info("Load for " + adUnitId + " has been queued with a " + waitTimeMillis + " ms delay.")
            }
            // The sleep happens outside the synchronized block, so waiting here does not hold the
            // cache lock against other loads.
            Thread.sleep(waitTimeMillis)
            // The cast throws ClassCastException if the sender is not a DiagnosticHttpClient. That
            // exception is not caught below.
            val httpClient = httpClient as DiagnosticHttpClient

            // Attempt to get an HTTP response with retries
            response = httpClient.sendSync(configurationRequest.toByteArray(), path, 3, 10000)

            // Handle null responses
            if (response == null) {
                throw IOException("Configuration http response was null.")
            }

            // If the request did not succeed and has a body, report the server response
            if (!response.isSuccessful && response.body != null) {
                // A failed response without a body does not throw here. It falls through to the
                // cache clear and parsing below.
                throw IOException(
                    "Instantiation Service configuration request failed with http status code " + response.code +
                            " and server response: " + response.body!!.string()
                )
            }

            // The request succeeded, so clear the request cache to allow the endpoint to be requested again
            requestCache.clear(key)

            // Read in response body to a byte array and use it to parse the Configuration response
            val bodyBytes = response.body!!.bytes()
            // Parsing happens before the finally block runs, so the body is fully read before the
            // response is closed.
            return Sdk.ConfigurationResponse.parseFrom(bodyBytes)
        } catch (e: InvalidProtocolBufferException) {
            errorMessage += e
            // Parse failures are tracked as errors rather than init steps, and the throttle cache
            // is left unchanged.
            trackingReporter.trackError(gameId, adUnitId)
        } catch (e: IOException) {
            errorMessage += e
            if (response != null) {
                // The HTTP status code is reported when a response exists. A status of 0 marks
                // failures where no response arrived.
                trackingReporter.trackInitStep(gameId, adUnitId, path, response.code)

                // if we got a 404, record it in the requestCache so that throttling is enforced
                // and we do not immediately resend the request
                if (response.code == 404) {
                    requestCache.recordNotFound(key)
                }
            } else {
                trackingReporter.trackInitStep(gameId, adUnitId, path, 0)
            }
        } catch (e: InterruptedException) {
            // Restoring the interrupt flag lets callers further up still see the interruption. The
            // method then throws the generic IOException below.
            AdLogger.logErrorDetails("Instantiation Service thread was interrupted ", e)
            Thread.currentThread().interrupt()
        } finally {
            response?.close()
        }
        // This line is reached only after a handled exception. The message carries the path and
        // the caught exception text.
        throw IOException(errorMessage)
    }

    // This is where we request initialization
    @Throws(IOException::class)
    override fun requestInitialization(
        gameId: String,
        installationId: String?,
        privacyConsentList: Map<PrivacyType, PrivacyConsent>
    ): Sdk.InitializationResponse {
        // Unlike configuration requests, initialization is not throttled and always sends
        // immediately.
        val path = "$baseUrl/initialize"
        var errorMessage = "Request to $path failed due to "

        // These are the components of the request
        val requestBuilder =
            Sdk.InitializationRequest.newBuilder()
                .setAppId(gameId)
                .setPlatform(Enums.Platform.ANDROID)
                .setSessionId(session.sessionId)
                .setSdkVersion("0.5.0")

        // Building PrivacyInformation, part of the request
        val ccpa = privacyConsentList[PrivacyType.CCPA]
        val gdpr = privacyConsentList[PrivacyType.GDPR]
        val piplDataSharing = privacyConsentList[PrivacyType.PIPLAdPersonalization]
        val piplDataTransport = privacyConsentList[PrivacyType.PIPLDataTransport]
        val lawConsent = Sdk.InitializationRequest.PrivacyInformation.LawConsent.newBuilder()
            .setCcpa(toPermissionStatus(ccpa))
            .setGdpr(toPermissionStatus(gdpr))
            .setPiplPersonalization(toPermissionStatus(piplDataSharing))
            .setPiplSharingOutsideChina(toPermissionStatus(piplDataTransport))
            .build()
        requestBuilder.setPrivacyInformation(
            Sdk.InitializationRequest.PrivacyInformation.newBuilder()
                .setLawConsent(lawConsent)
                .build()
        )

        if (null != installationId) {
            requestBuilder.setInstallationId(installationId)
        }

        val initializationRequest = requestBuilder.build()

        // Will be set inside the try block, and or later closed off in a finally block.
        var response: Response? = null
        try {
            // Attempt to get an HTTP response with retries
            response = (httpClient as DiagnosticHttpClient).sendSync(initializationRequest.toByteArray(), path, 3, 10000)

            // Handle null responses
            if (response == null) {
                throw IOException("Configuration http response was null.")
            }

            // If the request did not succeed and has a body, report the server response
            if (!response.isSuccessful && response.body != null) {
                throw IOException(
                    "Instantiation Service initialization request failed with http status code " + response.code +
                            " and server response: " + response.body!!.string()
                )
            }

            // Read in response body to a byte array and use it to parse the initialization response
            val bodyBytes = response.body!!.bytes()
            return Sdk.InitializationResponse.parseFrom(bodyBytes)
        } catch (e: InvalidProtocolBufferException) {
            errorMessage += e
            // Initialization has no ad unit, so the all-zero placeholder id is reported in its
            // place.
            trackingReporter.trackError(gameId, STATIC_UUID)
        } catch (e: IOException) {
            errorMessage += e
            if (response != null) {
                trackingReporter.trackInitStep(gameId, STATIC_UUID, path, response.code)
            } else {
                trackingReporter.trackInitStep(gameId, STATIC_UUID, path, 0)
            }
        } finally {
            response?.close()
        }

        throw IOException(errorMessage)
    }

    // This will generate the url with appended version
    val baseUrl: String
        get() {
            // The cast throws ClassCastException if the provider is not a UrlRegistry.
            val urlRegistry: UrlRegistry = urlProvider as UrlRegistry
            val serviceType = ServiceUrlProvider.ServiceType.INSTANTIATION
            // If no instantiation URL is registered, the result is the relative path "/v1".
            val serviceUrl = urlRegistry.urls.get(serviceType) ?: ""
            return "$serviceUrl/v1"
        }

    // Converting the PrivacyConsent to a PermissionStatus
    fun toPermissionStatus(privacyConsent: PrivacyConsent?): Enums.PermissionStatus {
        // A missing consent entry and any value other than GIVEN or DENIED both map to
        // PERMISSION_STATUS_UNKNOWN.
        if (privacyConsent == null) {
            return Enums.PermissionStatus.PERMISSION_STATUS_UNKNOWN
        }
        return when (privacyConsent) {
            PrivacyConsent.GIVEN -> Enums.PermissionStatus.PERMISSION_STATUS_GIVEN
            PrivacyConsent.DENIED -> Enums.PermissionStatus.PERMISSION_STATUS_REFUSED
            else -> Enums.PermissionStatus.PERMISSION_STATUS_UNKNOWN
        }
    }

    companion object {
        // Placeholder ad unit id reported for initialization requests
        private const val STATIC_UUID = "00000000-0000-0000-0000-000000000000"
    }
}
