package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdInstance;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.TrackingInfo;
import com.unity3d.mediation.tracking.TrackingService;
import com.unity3d.mediation.tracking.v2.proto.AdType;
import com.unity3d.mediation.waterfallservice.AdapterWaterfall;
import com.unity3d.mediation.waterfallservice.AdapterWaterfallFactory;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.Waterfall;
import com.unity3d.mediation.waterfallservice.WaterfallCallback;
import com.unity3d.mediation.waterfallservice.WaterfallExecutor;
import com.unity3d.mediation.waterfallservice.WaterfallLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** An interstitial loaded through the waterfall; its fall-through and timeout. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallLoaderTest {
    private final List<Fakes.Call> calls = new CopyOnWriteArrayList<>();

    private static Waterfall waterfall(LineItem... items) {
        Waterfall.Builder builder = new Waterfall.Builder();
        builder.waterfallId = "wf";
        builder.lineItems.addAll(List.of(items));
        return new Waterfall(builder);
    }

    private static LineItem item(String id, AdNetwork network, String... parameter) {
        LineItem.Builder builder = new LineItem.Builder();
        builder.lineItemId = id;
        builder.adNetwork = network;
        if (parameter.length > 0) {
            builder.itemParameters.put(parameter[0], parameter[1]);
        }
        return new LineItem(builder);
    }

    @Test
    public void loadTriesTheLineItemsInOrderAndHandsOnTheFirstThatLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<InterstitialAdInstance> loaded = new AtomicReference<>();
        AtomicReference<LineItem> loadedBy = new AtomicReference<>();
        WaterfallLoader<InterstitialAdInstance> loader = new WaterfallLoader<>(
                Fakes.record(TrackingService.class, calls), Fakes.record(EventReporter.class, calls),
                new WaterfallExecutor(), Fakes.record(MediationSdkApi.class, new ArrayList<>()));

        loader.load(waterfall(item("no-fill", AdNetwork.IRONSOURCE, "instanceId", ""),
                        item("no-adapter", AdNetwork.SNAPCHAT),
                        item("facebook", AdNetwork.FACEBOOK, "placementId", "fb-placement"),
                        item("never-tried", AdNetwork.IRONSOURCE, "instanceId", "is-instance")),
                (WaterfallResultCallback<InterstitialAdInstance>) (ad, lineItem) -> {
                    loaded.set(ad);
                    loadedBy.set(lineItem);
                },
                new AdLoadData<>("session", "unit", AdType.AD_UNIT_FORMAT_INTERSTITIAL, new TrackingService.Extras(),
                        new InterstitialWaterfallFactory(activity)),
                new TrackingInfo("tracking"), "request", 5L, 0);

        assertEquals("fb-placement", loaded.get().getPlacementId());
        assertEquals("facebook", loadedBy.get().lineItemId);
        assertEquals(List.of("reportSession", "reportAdFailure", "reportAdFailure", "reportAdRequest",
                "trackLoadDuration"), Fakes.names(calls));
        assertEquals(List.of(AdNetwork.IRONSOURCE, AdNetwork.SNAPCHAT),
                List.of(calls.get(1).args().get(1), calls.get(2).args().get(1)));
    }

    @Test
    public void aLineItemThatDoesNotAnswerInTimeFailsAndItsLateAnswerIsIgnored() throws Exception {
        AtomicReference<WaterfallLoadListener<String>> silent = new AtomicReference<>();
        AdapterWaterfallFactory<String> factory = new AdapterWaterfallFactory<>() {
            @Override
            public AdapterWaterfall<String> getAdapterWaterfall(AdNetwork adNetwork) {
                return adNetwork == AdNetwork.VUNGLE ? (listener, parameters) -> silent.set(listener)
                        : (listener, parameters) -> listener.onLoaded(parameters.get("ad"));
            }

            @Override
            public Class<?> getAdapterClass() {
                return String.class;
            }
        };
        @SuppressWarnings("unchecked")
        WaterfallCallback<String> callback = Fakes.record(WaterfallCallback.class, calls);
        long start = System.nanoTime();

        new WaterfallExecutor().loadWaterfall(callback, factory,
                waterfall(item("slow", AdNetwork.VUNGLE), item("fast", AdNetwork.ADCOLONY, "ad", "fast-ad")),
                "tracking", "session", "unit", AdType.AD_UNIT_FORMAT_INTERSTITIAL, 200, new TrackingService.Extras());
        Fakes.await(() -> calls.size() == 2);
        silent.get().onLoaded("late-ad");

        assertTrue((System.nanoTime() - start) / 1_000_000 >= 200);
        assertEquals(List.of("onAdFailed", "onAdLoaded"), Fakes.names(calls));
        assertEquals("fast-ad", calls.get(1).args().get(0));
    }
}
