/*
 * Runs InstantiationServiceClient against a MockWebServer. The client sends a protobuf
 * configuration request and, on a 404, records a per-key throttle in a RequestThrottleCache that
 * holds the next request for the same key. One test checks the request body and the Waterfall that
 * WaterfallConfigBuilder builds from the response. The other fills the cache by hand to rewind the
 * time of a 404, then measures how long the next request waits.
 */
package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.unity3d.mediation.instantiationservice.InstantiationServiceClient;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyConsent;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType;
import com.unity3d.mediation.tracking.DiagnosticHttpClient;
import com.unity3d.mediation.tracking.TrackingService;
import com.unity3d.mediation.waterfallservice.Waterfall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The waterfall configuration request, its 404 throttle and the waterfall built from it. */
@RunWith(RobolectricTestRunner.class)
public class InstantiationServiceClientTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh server, throttle cache
     * and call list.
     */
    private final MockWebServer server = new MockWebServer();
    private final RequestThrottleCache cache = new RequestThrottleCache();
    private final List<Fakes.Call> calls = new ArrayList<>();
    /**
     * server.url("") ends in a slash, which is cut off so that the "/v1/waterfall" path and the
     * throttle key join without a double slash.
     */
    private final String base = server.url("").toString().replaceAll("/$", "");
    /**
     * Only the instantiation service URL is registered. The session and IFA suppliers return fixed
     * strings, and tracking calls are recorded so tests can check them.
     */
    private final InstantiationServiceClient client = new InstantiationServiceClient(
            new UrlRegistry(Map.of(ServiceUrlProvider.ServiceType.INSTANTIATION, base)), new DiagnosticHttpClient(),
            () -> "session", Fakes.record(TrackingService.class, calls), () -> "ifa", Fakes.deviceInfo(), cache);

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    private Sdk.ConfigurationResponse request() throws IOException {
        // CCPA consent DENIED is sent as PERMISSION_STATUS_REFUSED, as the first test checks.
        return client.requestConfiguration("game", "unit", "bundle", null,
                Map.of(PrivacyType.CCPA, PrivacyConsent.DENIED), false, "installation");
    }

    private static Sdk.ConfigurationResponse.LineItem item(String id, Enums.AdNetworkName network, String key) {
        // Each line item has one parameter under the given key, with the value id + "-placement",
        // so "second" gives "second-placement".
        return Sdk.ConfigurationResponse.LineItem.newBuilder().setLineItemId(id).setAdNetwork(network)
                .putItemParameters(key, id + "-placement").build();
    }

    @Test
    public void configurationResponseBecomesAWaterfallOfLineItems() throws Exception {
        server.enqueue(Fakes.proto(Sdk.ConfigurationResponse.newBuilder()
                .setAdUnit(Sdk.ConfigurationResponse.AdUnit.newBuilder().setWaterfall(
                        Sdk.ConfigurationResponse.Waterfall.newBuilder().setWaterfallId("wf")
                                .addLineItems(item("first", Enums.AdNetworkName.IRONSOURCE, "instanceId"))
                                .addLineItems(item("second", Enums.AdNetworkName.FACEBOOK, "placementId"))))
                .build()));

        Waterfall waterfall = new WaterfallConfigBuilder(request()).buildWaterfall();

        assertEquals("wf", waterfall.waterfallId);
        assertEquals(2, waterfall.lineItems.size());
        assertEquals(AdNetwork.IRONSOURCE, waterfall.lineItems.get(0).adNetwork);
        assertEquals(Map.of("placementId", "second-placement"), waterfall.lineItems.get(1).itemParameters);
        RecordedRequest recorded = server.takeRequest();
        assertEquals("/v1/waterfall", recorded.getPath());
        Sdk.ConfigurationRequest sent = Sdk.ConfigurationRequest.parseFrom(recorded.getBody().readByteArray());
        assertEquals(List.of("game", "unit", "ifa"), List.of(sent.getAppId(), sent.getAdUnitId(),
                sent.getPrivacyInformation().getIfa()));
        assertEquals(Enums.PermissionStatus.PERMISSION_STATUS_REFUSED, sent.getPrivacyInformation().getLawConsent().getCcpa());
        assertEquals(Enums.NetworkType.NETWORK_TYPE_WIFI, sent.getDeviceInformation().getNetworkType());
        assertTrue(sent.getPlatformInformation().getAndroidInformation().getUsesClearTextTraffic());
    }

    @Test
    public void a404ThrottlesTheNextRequestForTheSameKeyUntilItsWaitIsOver() throws Exception {
        // Queues three responses in order: the 404 for the first request, then an empty success
        // for each of the two timed requests.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("no such ad unit"));
        server.enqueue(Fakes.proto(Sdk.ConfigurationResponse.getDefaultInstance()));
        server.enqueue(Fakes.proto(Sdk.ConfigurationResponse.getDefaultInstance()));
        // The throttle key is the base URL, "/v1", the app id and the ad unit id, joined with no
        // separators.
        String key = base + "/v1" + "game" + "unit";

        // A 404 surfaces as an IOException whose message contains the code, after one
        // trackInitStep call for "game" and a throttle count of 1.
        assertTrue(assertThrows(IOException.class, this::request).getMessage().contains("404"));
        assertEquals(List.of("game"), Fakes.firstArgs(calls, "trackInitStep"));
        assertEquals(Integer.valueOf(1), cache.getThrottles().get(key).getFirst());

        // One 404 means 2 s; the 404 is moved 1700 ms back, so 300 ms are left to wait.
        cache.getThrottles().put(key, new Pair<>(1, System.currentTimeMillis() - 1700));
        assertWaits(300);
        assertTrue("success clears the throttle", cache.getThrottles().isEmpty());

        // Ten 404s would mean 1024 s, but the wait is at most 30 s.
        cache.getThrottles().put(key, new Pair<>(10, System.currentTimeMillis() - 29_700));
        // The rewound 404 is 29 700 ms old, so against the 30 s cap 300 ms are left.
        assertWaits(300);
    }

    private void assertWaits(long millis) throws IOException {
        long start = System.nanoTime();
        request();
        long waited = (System.nanoTime() - start) / 1_000_000;
        // Allows 50 ms below the expected wait for clock rounding, and up to 1.2 s above it for
        // the request round trip; a 300 ms wait passes anywhere from 250 to 1499 ms.
        assertTrue("waited " + waited, waited >= millis - 50 && waited < millis + 1200);
    }
}
