/*
 * Sends S2S events through RetryManager to a MockWebServer and checks the retries, the back-off,
 * the attempt limit and the two callback modes. It also checks that S2SCallbackLogger leaves the
 * connection idle for reuse. Each test enqueues its status codes before sending. The shared
 * callback records every outcome as text in told, which the tests poll with Fakes.await because
 * the replies arrive on other threads.
 */
package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.mediation.retrymanager.RetryExecutor.CallbackFiringBehavior;
import com.unity3d.mediation.retrymanager.RetryManager;
import com.unity3d.mediation.s2s.S2SCallbackLogger;
import com.unity3d.mediation.s2s.S2SEventLambda;
import com.unity3d.mediation.s2s.S2SEventSender;
import com.unity3d.mediation.s2s.v1.proto.S2SEvents;
import com.unity3d.mediation.tracking.DiagnosticHttpClient;
import com.unity3d.mediation.tracking.HttpSender;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** S2S event delivery through RetryManager: back-off, attempt limit and the two firing modes. */
public class RetryManagerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * A CopyOnWriteArrayList, because the callback writes from HTTP threads while the test thread
     * polls it.
     */
    private final List<String> told = new CopyOnWriteArrayList<>();
    private final HttpSender.Callback callback = new HttpSender.Callback() {
        @Override
        public void onFailure(Exception e) {
            told.add("failure " + e.getMessage());
        }

        @Override
        public void onResponse(Response response) {
            told.add("response " + response.code());
        }
    };

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * Enqueues one response per code in order, so attempt n gets the nth code. The UrlRegistry is
     * empty because the target URL is passed in directly.
     */
    private void send(RetryManager retryManager, CallbackFiringBehavior behavior, int... codes) {
        for (int code : codes) {
            server.enqueue(new MockResponse().setResponseCode(code));
        }
        S2SEventSender sender = new S2SEventSender(new UrlRegistry(Map.of()), () -> "session",
                new DiagnosticHttpClient(), retryManager);
        String url = server.url("/v1/events").toString();
        retryManager.execute(new S2SEventLambda(sender, S2SEvents.S2SEvent.getDefaultInstance(), url), url, callback,
                behavior);
    }

    /**
     * Counts live threads whose names start with the default executor prefix "pool-". The first
     * test compares the count before and after delivery.
     */
    private static long retryThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    @Test
    public void onCompletionTellsOnlyTheSuccessAfterRetryingFailures() throws Exception {
        long threads = retryThreads();
        // In ON_COMPLETION mode the 500 and 503 attempts are retried silently, and only the final
        // 200 reaches the callback, after three requests.
        send(new RetryManager(5, 20, false), CallbackFiringBehavior.ON_COMPLETION, 500, 503, 200);
        Fakes.await(() -> told.size() == 1 && server.getRequestCount() == 3);
        assertEquals(List.of("response 200"), told);
        assertEquals("/v1/events", server.takeRequest().getPath());
        // Waits until the thread count falls back to its starting value, so every thread started
        // for the retries has ended.
        Fakes.await(() -> retryThreads() <= threads);
        assertTrue("no retry thread is left", retryThreads() <= threads);
    }

    @Test
    public void theS2sLoggerClosesTheResponseSoItsConnectionIsReused() throws Exception {
        DiagnosticHttpClient client = new DiagnosticHttpClient();
        server.enqueue(new MockResponse().setBody("ok"));
        client.sendAsync(new byte[0], server.url("/").toString(), new S2SCallbackLogger());
        // The idle count reaches 1 only once the response has been closed and its connection
        // returned to the pool.
        Fakes.await(() -> client.httpClient.connectionPool().idleConnectionCount() == 1);
        assertEquals(1, client.httpClient.connectionPool().idleConnectionCount());
    }

    @Test
    public void perAttemptTellsEveryAttempt() throws Exception {
        // PER_ATTEMPT tells the callback about every attempt, including the failed status.
        send(new RetryManager(5, 20, false), CallbackFiringBehavior.PER_ATTEMPT, 500, 200);
        Fakes.await(() -> told.size() == 2);
        assertEquals(List.of("response 500", "response 200"), told);
    }

    @Test
    public void theFirstRetryWaitsTwoSecondsAndTheLastFailureEndsIt() throws Exception {
        long start = System.nanoTime();
        // With these settings delivery stops after 2 attempts even though a 200 is still queued,
        // so the callback gets one failure that names the attempt count.
        send(new RetryManager(1, RetryManager.Companion.getDEFAULT_MAX_DELAY_MILLIS(), false),
                CallbackFiringBehavior.ON_COMPLETION, 500, 500, 200);
        Fakes.await(() -> !told.isEmpty());
        // At least 2000 ms pass before the callback is told, which covers the wait before the
        // retry.
        assertTrue((System.nanoTime() - start) / 1_000_000 >= 2000);
        // The short sleep gives a third request time to arrive, if one were sent, before the
        // request count is checked.
        Thread.sleep(50);
        assertEquals(2, server.getRequestCount());
        assertEquals(1, told.size());
        assertTrue(told.get(0).startsWith("failure Request failed after 2 attempts"));
    }
}
