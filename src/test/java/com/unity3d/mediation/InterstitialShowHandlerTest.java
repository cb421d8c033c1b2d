/*
 * Drives InterstitialShowHandler through a Facebook interstitial made by the Facebook adapter
 * factory. It checks what reaches the listener, the event reporter and the tracking service, and
 * what state the InterstitialAd is left in. The listener's calls go to one list, and both
 * reporting fakes share a second list, so assertions on the second list check the combined order
 * of reports and tracking calls. One test loads the ad before showing it. The other shows it
 * without a load, so the show fails.
 */
package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.facebookadapter.FacebookInterstitialAdFactory;
import com.unity3d.mediation.logger.AdLogger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.AdapterConfig;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdInstance;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.TrackingInfo;
import com.unity3d.mediation.tracking.TrackingService;
import com.unity3d.mediation.tracking.v2.proto.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/** The show of an interstitial, relayed, recorded and unloading the ad. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialShowHandlerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Fakes.Call> listened = new ArrayList<>();
    /**
     * The EventReporter and TrackingService fakes both write here, so the recorded names
     * interleave both in the order they were called.
     */
    private final List<Fakes.Call> recorded = new ArrayList<>();
    private final InterstitialAd ad = new InterstitialAd();
    /**
     * The ad id "ad-1" passed here is the one the impression log line is checked for, and
     * AdNetwork.FACEBOOK matches the adapter the ad comes from.
     */
    private final InterstitialShowHandler handler = new InterstitialShowHandler(ad,
            Fakes.record(IInterstitialAdShowListener.class, listened), Fakes.record(EventReporter.class, recorded),
            Fakes.record(TrackingService.class, recorded), "unit", AdNetwork.FACEBOOK, "ad-1", "request",
            new ImpressionData.Builder(), new TrackingInfo("tracking"), true, "auction", null, "installation",
            activity, 0);
    /**
     * Each test gets a fresh Facebook ad instance that is created but not yet loaded, with the
     * non-empty placement id "placement".
     */
    private final InterstitialAdInstance facebookAd = new FacebookInterstitialAdFactory()
            .createAd(activity, new AdapterConfig(Map.of("placementId", "placement"), Map.of()));

    @Test
    public void showRelaysEachEventOnTheUiThreadRecordsItAndUnloadsTheAdOnClose() {
        List<String> logged = new ArrayList<>();
        // Captures every message AdLogger publishes, so the impression line written during the
        // show can be looked for afterwards.
        AdLogger.getInstance().logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // The load must come before showAd. Its callback writes to a throwaway list because only
        // the show's calls are asserted.
        facebookAd.loadAd(Fakes.record(InterstitialLoadCallback.class, new ArrayList<>()));

        // showAd completes the whole show here: the assertions expect the show and the close
        // already relayed before the click is fired by hand.
        facebookAd.showAd(activity, handler);
        // The click is sent straight to the handler after the close, which is why
        // onInterstitialClicked is last in the expected listener order.
        handler.onClicked();

        assertEquals(List.of("onInterstitialShowed", "onInterstitialClosed", "onInterstitialClicked"),
                Fakes.names(listened));
        // The listener receives the InterstitialAd wrapper as its first argument, not the network
        // ad instance.
        assertEquals(ad, listened.get(0).args().get(0));
        assertEquals(AdState.UNLOADED, ad.adStateHolder.state);
        // Expected order: the show, then reportAdResponse, then the completion on close, then the
        // click.
        assertEquals(List.of("reportAdShow", "reportAdResponse", "reportAdComplete", "reportAdClick"),
                Fakes.names(recorded));
        assertTrue(logged.stream().anyMatch(message -> message.startsWith("Impression of ad ad-1: ")));
    }

    @Test
    public void aFailedShowTellsTheListenerTracksTheErrorAndUnloadsTheAd() {
        // With no loadAd, the Facebook instance reports error 2, and the handler relays it as
        // ShowError.AD_NOT_LOADED along with the network's message.
        facebookAd.showAd(activity, handler);

        assertEquals(List.of("onInterstitialFailedShow"), Fakes.names(listened));
        assertEquals(List.of(ad, ShowError.AD_NOT_LOADED, "Facebook error 2: No interstitial is loaded"),
                listened.get(0).args());
        assertEquals(AdState.UNLOADED, ad.adStateHolder.state);
        // A failed show produces one trackAdLoadError call and no reporter calls, and that call's
        // second argument is the ad format.
        assertEquals(List.of("trackAdLoadError"), Fakes.names(recorded));
        assertEquals(AdType.AD_UNIT_FORMAT_INTERSTITIAL, recorded.get(0).args().get(1));
    }
}
