/*
 * Posts protobuf-encoded byte payloads to a diagnostic URL over HTTP, either blocking the caller
 * or queued with the result passed to an HttpSender callback. One OkHttpClient, built once with
 * retry on connection failure, backs both paths. The blocking path derives a per-call copy that
 * adds a total call timeout.
 */
package com.unity3d.mediation.tracking;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.unity3d.mediation.logger.AdLogger;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.Response;

public class DiagnosticHttpClient implements HttpSender {
    public final OkHttpClient httpClient;

    public DiagnosticHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true);

        httpClient = builder.build();
    }

    /**
     * Blocks until the response arrives. It logs an error and returns null for a null or empty
     * URL, and lets an IOException from a network failure or timeout reach the caller. The caller
     * owns a returned Response and must close it.
     */
    public Response sendSync(byte[] data, String diagnosticUrl, int retryCount, long timeout) throws IOException {
        if (diagnosticUrl == null || diagnosticUrl.isEmpty()) {
            AdLogger.logError("Diagnostic url is null or missing for sending request.");
            return null;
        }

        RequestBody body = RequestBody.create(data, MediaType.get("application/protobuf; charset=utf-8"));

        // Unlike sendAsync, an IllegalArgumentException from a malformed URL is not caught here
        // and propagates to the caller.
        Request request = new Request.Builder()
                .url(diagnosticUrl)
                .post(body)
                .build();

        // newBuilder shares the base client's connection pool and dispatcher. The timeout is in
        // milliseconds and caps the whole call, so 5000 allows five seconds from connect through
        // reading the body, while 0 means no limit.
        OkHttpClient customClient = httpClient.newBuilder()
                .callTimeout(timeout, TimeUnit.MILLISECONDS).build();

        Call call = customClient.newCall(request);

        return call.execute();
    }

    /**
     * Does not throw for a bad URL. A null, empty or rejected URL is reported through
     * callback.onFailure on the calling thread, while network results arrive later on an OkHttp
     * thread.
     */
    public void sendAsync(byte[] data, String diagnosticUrl, Callback callback) {
        if (diagnosticUrl == null || diagnosticUrl.isEmpty() || diagnosticUrl.equals("")) {
            AdLogger.warn("Url is missing in HttpClient.");
            callback.onFailure(new IllegalArgumentException("Url is missing in HttpClient."));
            return;
        }

        RequestBody body = RequestBody.create(data, MediaType.get("application/protobuf; charset=utf-8"));

        try {
            Request request = new Request.Builder()
                    .url(diagnosticUrl)
                    .post(body)
                    .build();

            Call call = httpClient.newCall(request);
            // Adapts OkHttp's callback to HttpSender.Callback. The Response is passed on open, so
            // closing it falls to the receiver.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    callback.onResponse(response);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(e);
                }
            });
        } catch (IllegalArgumentException e) {
            callback.onFailure(e);
            AdLogger.info("Url is invalid for sending event. " + e);
        }
    }
}
