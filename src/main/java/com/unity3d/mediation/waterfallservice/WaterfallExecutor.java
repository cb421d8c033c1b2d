/*
 * loadWaterfall starts at index 0, and each loadLineItem call handles one line item, moving on to
 * index + 1 through the fail path. Each attempt has its own AtomicBoolean, which the adapter's
 * answers and a scheduled timeout race to set. As a result, at most one of onAdLoaded or
 * onAdFailed reaches the WaterfallCallback for each line item. Timeouts run on a single daemon
 * timer thread, so a timed-out line item's successor starts on that thread. A failure reported by
 * the adapter starts the successor on whichever thread reported it.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.logger.AdLogger;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.tracking.TrackingService;
import com.unity3d.mediation.tracking.v2.proto.AdType;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tries a waterfall's line items in order until one loads. A line item fails when no adapter
 * serves its network, when its adapter reports a failure, or when it has not answered within the
 * timeout; the next one is then tried. Only the first answer of each line item counts.
 */
public class WaterfallExecutor implements WaterfallService {
    /**
     * One daemon thread serves every timeout this executor schedules, so it never keeps the JVM
     * alive. A timeout that runs a long callback or a slow next load delays the other timeouts.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "waterfall-timeout");
        thread.setDaemon(true);
        return thread;
    });

    public <A> void loadWaterfall(WaterfallCallback<A> callback, AdapterWaterfallFactory<A> adapterWaterfallFactory,
                                  Waterfall waterfall, String trackingId, String loadSessionId, String adUnitId,
                                  AdType adUnitFormat, long timeoutMs, TrackingService.Extras trackingContext) {
        AdLogger.debug("Loading waterfall " + waterfall.waterfallId + " of " + adUnitId + " in session "
                + loadSessionId);
        loadLineItem(callback, adapterWaterfallFactory, waterfall.lineItems, 0, adUnitId, timeoutMs);
    }

    private <A> void loadLineItem(WaterfallCallback<A> callback, AdapterWaterfallFactory<A> adapterWaterfallFactory,
                                  List<LineItem> lineItems, int index, String adUnitId, long timeoutMs) {
        // Reached when the list runs out, including an empty waterfall, and the end is only
        // logged. With three line items that all fail, the callback gets three onAdFailed calls
        // and nothing more.
        if (index >= lineItems.size()) {
            AdLogger.info("No line item of the waterfall of " + adUnitId + " loaded an ad.");
            return;
        }
        LineItem lineItem = lineItems.get(index);
        // A new id for each attempt, so each line item's onAdLoaded or onAdFailed carries its own
        // adId.
        String adId = UUID.randomUUID().toString();
        // Shared by the timeout, both listener methods and the catch below; compareAndSet lets
        // only the first of them act.
        AtomicBoolean answered = new AtomicBoolean(false);
        Runnable fail = () -> {
            if (answered.compareAndSet(false, true)) {
                callback.onAdFailed(adId, lineItem.adNetwork, lineItem.lineItemUsageType);
                // The next attempt starts inside this call. A failure reported synchronously, or
                // an adapter lookup that throws, therefore nests one more loadLineItem frame for
                // each line item skipped.
                loadLineItem(callback, adapterWaterfallFactory, lineItems, index + 1, adUnitId, timeoutMs);
            }
        };
        // Scheduled before the adapter is asked, so an adapter that never answers still fails
        // after timeoutMs. A timeoutMs of 0 or less runs the timeout as soon as the timer thread
        // is free.
        ScheduledFuture<?> timeout = timer.schedule(() -> {
            AdLogger.info("Line item " + lineItem.lineItemId + " timed out after " + timeoutMs + " ms.");
            fail.run();
        }, timeoutMs, TimeUnit.MILLISECONDS);
        try {
            // The line item's own itemParameters map is handed to the adapter as its network
            // parameters.
            adapterWaterfallFactory.getAdapterWaterfall(lineItem.adNetwork).load(new WaterfallLoadListener<A>() {
                @Override
                public void onLoadFailed(AdapterErrorCode error, String message) {
                    AdLogger.info("Line item " + lineItem.lineItemId + " failed to load: " + error + " " + message);
                    // Cancelled without interrupting; if the timeout has already run, fail.run
                    // does nothing because answered is set.
                    timeout.cancel(false);
                    fail.run();
                }

                @Override
                public void onLoaded(A ad) {
                    // An ad that arrives after a timeout or failure is dropped, so a line item
                    // never yields two results.
                    if (answered.compareAndSet(false, true)) {
                        timeout.cancel(false);
                        callback.onAdLoaded(ad, adId, lineItem.adNetwork, lineItem, lineItem.lineItemUsageType);
                    }
                }
            }, lineItem.itemParameters);
        } catch (IllegalArgumentException e) {
            // Thrown by getAdapterWaterfall when no adapter serves the network, or by load itself;
            // either way the line item fails at once.
            AdLogger.info("Line item " + lineItem.lineItemId + " cannot load: " + e.getMessage());
            timeout.cancel(false);
            fail.run();
        }
    }
}
