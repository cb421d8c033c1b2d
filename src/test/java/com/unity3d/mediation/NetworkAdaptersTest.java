/*
 * Exercises the Facebook and ironSource adapters as MediationAdaptersManager.INSTANCE hands them
 * out. It covers initialization and bidder tokens through their AdapterBridge, then creating,
 * loading and showing interstitial and rewarded ads. Every callback fake writes to the one calls
 * list, so each step clears it before the next and checks the method names in order. An empty
 * placement or instance id is the input that produces NO_FILL.
 */
package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.unity3d.mediation.facebookadapter.facebook.FacebookRewardedReward;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.AdRequest;
import com.unity3d.mediation.mediationadapter.AdapterBridge;
import com.unity3d.mediation.mediationadapter.AdapterConfig;
import com.unity3d.mediation.mediationadapter.BidderTokenListener;
import com.unity3d.mediation.mediationadapter.InitializationListener;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdInstance;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdInstance;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedLoadCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedShowCallback;
import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;
import com.unity3d.mediation.mediationadapter.errors.MediationError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Facebook and ironSource adapters, as MediationAdaptersManager holds them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Fakes.Call> calls = new ArrayList<>();

    /**
     * Takes no strings or a key and its value, e.g. config("placementId", "") maps placementId to
     * the empty string. Strings after the first two are ignored, and the second map is always
     * empty.
     */
    private static AdapterConfig config(String... keyValues) {
        return new AdapterConfig(keyValues.length == 0 ? Map.of() : Map.of(keyValues[0], keyValues[1]), Map.of());
    }

    private <T> T record(Class<T> type) {
        return Fakes.record(type, calls);
    }

    @Test
    public void facebookAdapterInitializesGivesBidderTokensAndLoadsAndShowsAds() {
        MediationAdapter facebook = MediationAdaptersManager.INSTANCE.getInfoForAdNetwork(AdNetwork.FACEBOOK);
        // Facebook's bridge comes from getInitializationAdapterForAdNetwork, while ironSource's
        // below comes from getAdapterBridge on its adapter info.
        AdapterBridge bridge = MediationAdaptersManager.INSTANCE.getInitializationAdapterForAdNetwork(AdNetwork.FACEBOOK);
        bridge.initialize(app, record(InitializationListener.class), config());
        bridge.loadAd(app, new AdRequest(), record(BidderTokenListener.class));
        // The initialization and the token request both report success before their calls return,
        // and the token begins with the app's package name and a colon.
        assertEquals(List.of("onSuccess", "onSuccess"), Fakes.names(calls));
        assertTrue(calls.get(1).args().get(0).toString().startsWith(app.getPackageName() + ":"));
        calls.clear();

        // An empty placement id makes the load fail with NO_FILL and Facebook error 1.
        InterstitialAdInstance noFill = facebook.getInterstitialAdapter().createAd(app, config("placementId", ""));
        noFill.loadAd(record(InterstitialLoadCallback.class));
        assertEquals(List.of(AdapterErrorCode.NO_FILL, "Facebook error 1: No fill for an empty placement id"),
                calls.get(0).args());
        calls.clear();

        RewardedAdInstance rewarded = facebook.getRewardedAdapter().createAd(app, config("placementId", "reward"));
        rewarded.loadAd(record(RewardedLoadCallback.class));
        rewarded.showAd(app, record(RewardedShowCallback.class));
        // Rewarded callbacks arrive in this order, with onDisplayed coming after onClosed. The
        // onRewarded argument is a FacebookRewardedReward.
        assertEquals(List.of("onLoaded", "onImpression", "onRewarded", "onClosed", "onDisplayed"), Fakes.names(calls));
        assertTrue(calls.get(2).args().get(0) instanceof FacebookRewardedReward);
    }

    @Test
    public void facebookAdsLoadedBeforeTheSdkIsInitializedLoadOnce() throws Exception {
        MediationAdapter facebook = MediationAdaptersManager.INSTANCE.getInfoForAdNetwork(AdNetwork.FACEBOOK);
        // Clears the Audience Network SDK's private static initialized flag by reflection, so each
        // load starts with the SDK uninitialized. It is cleared again before the rewarded load
        // because the first load can set it.
        Field initialized = AudienceNetworkAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        facebook.getInterstitialAdapter().createAd(app, config("placementId", "i")).loadAd(record(InterstitialLoadCallback.class));
        initialized.set(null, false);
        facebook.getRewardedAdapter().createAd(app, config("placementId", "r")).loadAd(record(RewardedLoadCallback.class));
        // Each load reports onLoaded exactly once even though it starts before the SDK is
        // initialized.
        assertEquals(List.of("onLoaded", "onLoaded"), Fakes.names(calls));
    }

    @Test
    public void ironSourceAdapterNamesItsSdkInitializesAndLoadsAndShowsAds() {
        MediationAdapter ironSource = MediationAdaptersManager.INSTANCE.getInfoForAdNetwork(AdNetwork.IRONSOURCE);
        // getName returns the ironSource SDK version string, and getVersion returns the adapter's
        // own version.
        assertEquals(List.of(IronSourceUtils.getSDKVersion(), "0.5.0"),
                List.of(ironSource.getName(), ironSource.getVersion()));
        AdapterBridge bridge = ironSource.getAdapterBridge();
        bridge.initialize(app, record(InitializationListener.class), config("appKey", "key"));
        // A second initialize without an appKey fails with ADAPTER_AD_NETWORK_ERROR, even after
        // the first one succeeded.
        bridge.initialize(app, record(InitializationListener.class), config());
        // The token request fails with AdapterShowError.NO_TOKEN.
        bridge.loadAd(app, new AdRequest(), record(BidderTokenListener.class));
        assertEquals(List.of("onSuccess", "onFailure", "onFailure"), Fakes.names(calls));
        assertEquals(MediationError.ADAPTER_AD_NETWORK_ERROR, calls.get(1).args().get(0));
        assertEquals(AdapterShowError.NO_TOKEN, calls.get(2).args().get(0));
        calls.clear();

        InterstitialAdInstance interstitial = ironSource.getInterstitialAdapter().createAd(app, config("instanceId", "i1"));
        interstitial.loadAd(record(InterstitialLoadCallback.class));
        interstitial.showAd(app, record(InterstitialShowCallback.class));
        // For ironSource interstitials the display comes before the impression, and the dismissal
        // comes last.
        assertEquals(List.of("onLoaded", "onDisplayed", "onImpression", "onDismissed"), Fakes.names(calls));
        calls.clear();

        // An empty instanceId fails the rewarded load with NO_FILL, just as an empty Facebook
        // placement does.
        ironSource.getRewardedAdapter().createAd(app, config("instanceId", "")).loadAd(record(RewardedLoadCallback.class));
        assertEquals(AdapterErrorCode.NO_FILL, calls.get(0).args().get(0));
        calls.clear();
        RewardedAdInstance rewarded = ironSource.getRewardedAdapter().createAd(app, config("instanceId", "r1"));
        rewarded.loadAd(record(RewardedLoadCallback.class));
        rewarded.showAd(app, record(RewardedShowCallback.class));
        assertEquals(List.of("onLoaded", "onDisplayed", "onImpression", "onRewarded", "onClosed"), Fakes.names(calls));
    }
}
