/*
 * Stand-in for the mediation backend (the instantiation service), an ad service not to be had
 * here. A small HTTP server on 127.0.0.1, at a free port, answers POST /v1/initialize and
 * /v1/waterfall with protobuf built from each request: initialization names the adapter of each
 * network it serves (ironSource gets the request's app id as its app key) and scrubs PII when GDPR
 * consent was refused; a waterfall has one line item per network, in order, for the requested ad
 * unit, and an empty ad unit id gets a 404.
 */
package com.unity3d.mediation.backend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class MediationBackend {
    private final HttpServer server;
    private final List<Enums.AdNetworkName> networks;

    /** Serves these networks, in this order, to every app and ad unit. */
    public MediationBackend(Enums.AdNetworkName... networks) throws IOException {
        this.networks = List.of(networks);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/initialize", exchange -> handle(exchange, true));
        server.createContext("/v1/waterfall", exchange -> handle(exchange, false));
        server.start();
    }

    /** The base URL to register as the INSTANTIATION service. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, boolean initialize) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (initialize) {
                send(exchange, 200, initialize(Sdk.InitializationRequest.parseFrom(body)).toByteArray());
                return;
            }
            Sdk.ConfigurationRequest request = Sdk.ConfigurationRequest.parseFrom(body);
            if (request.getAdUnitId().isEmpty()) {
                send(exchange, 404, "No such ad unit".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, waterfall(request).toByteArray());
            }
        } catch (InvalidProtocolBufferException e) {
            send(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Sdk.InitializationResponse initialize(Sdk.InitializationRequest request) {
        Sdk.InitializationResponse.Builder response = Sdk.InitializationResponse.newBuilder()
                .setScrubPii(request.getPrivacyInformation().getLawConsent().getGdpr()
                        == Enums.PermissionStatus.PERMISSION_STATUS_REFUSED)
                .setSdkConfiguration(Sdk.InitializationResponse.SdkConfiguration.newBuilder()
                        .setHeaderBiddingTokenFetchTimeoutInMilliseconds(2000)
                        .setDiagnosticsEnabled(true));
        for (Enums.AdNetworkName network : networks) {
            Sdk.InitializationResponse.AdapterClass.Builder adapterClass =
                    Sdk.InitializationResponse.AdapterClass.newBuilder().setAdnetworkName(network);
            if (network == Enums.AdNetworkName.IRONSOURCE) {
                adapterClass.putInitParameters("appKey", request.getAppId());
            }
            response.addAdapterClass(adapterClass);
        }
        return response.build();
    }

    private Sdk.ConfigurationResponse waterfall(Sdk.ConfigurationRequest request) {
        String adUnitId = request.getAdUnitId();
        Sdk.ConfigurationResponse.Waterfall.Builder waterfall = Sdk.ConfigurationResponse.Waterfall.newBuilder()
                .setWaterfallId(adUnitId + "-waterfall");
        for (Enums.AdNetworkName network : networks) {
            String lineItemId = adUnitId + "-" + network.name().toLowerCase();
            waterfall.addLineItems(Sdk.ConfigurationResponse.LineItem.newBuilder()
                    .setLineItemId(lineItemId)
                    .setAdNetwork(network)
                    .setLineItemName(network + " for " + adUnitId)
                    .putItemParameters(network == Enums.AdNetworkName.IRONSOURCE ? "instanceId" : "placementId",
                            lineItemId));
        }
        return Sdk.ConfigurationResponse.newBuilder()
                .setAdUnit(Sdk.ConfigurationResponse.AdUnit.newBuilder().setWaterfall(waterfall))
                .build();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/protobuf");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
