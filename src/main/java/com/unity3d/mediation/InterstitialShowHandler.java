/*
 * Receives show-time events from an interstitial adapter and relays each one two ways: the
 * publisher's listener is called on the UI thread through the activity, and the event is recorded
 * with the placement, network, ad, request, auction and installation identifiers captured at
 * construction. Dismissal and show errors first return the ad's state to UNLOADED, so the same
 * InterstitialAd can be loaded again. Impressions are published through ImpressionEventPublisher,
 * with impression data only when trackImpression is set.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialShowCallback;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.TrackingInfo;
import com.unity3d.mediation.tracking.TrackingService;
import com.unity3d.mediation.tracking.v2.proto.AdType;

import java.util.Date;
import java.util.UUID;

public class InterstitialShowHandler implements InterstitialShowCallback {
    public final InterstitialAd interstitialAd;
    public final IInterstitialAdShowListener showListener;
    public final String placementId;
    public final String adId;
    public final AdNetwork adNetwork;
    public final String requestId;
    /**
     * Given a fresh id and timestamp on each impression when trackImpression is true, then built
     * when the impression is published.
     */
    public final ImpressionData.Builder impressionBuilder;
    public final boolean trackImpression;
    public final TrackingInfo trackingInfo;
    public final String auctionId;
    public final TrackingService eventTracker;
    public final String installationId;
    public final EventReporter eventRecorder;
    public final Activity activity;
    public final Enums.UsageType usageType;

    public InterstitialShowHandler(InterstitialAd interstitialAd, IInterstitialAdShowListener listener,
                            EventReporter eventRecorder, TrackingService eventTracker,
                            String placementId, AdNetwork adNetwork, String adId,
                            String requestId, ImpressionData.Builder impressionBuilder, TrackingInfo trackingInfo,
                            boolean trackImpression, String auctionId, Enums.UsageType usageType,
                            String installationId, Activity activity, int maxRetries) {
        this.interstitialAd = interstitialAd;
        this.showListener = listener;
        this.eventRecorder = eventRecorder;
        this.eventTracker = eventTracker;
        this.placementId = placementId;
        this.adNetwork = adNetwork;
        this.adId = adId;
        this.requestId = requestId;
        this.impressionBuilder = impressionBuilder;
        this.trackImpression = trackImpression;
        this.trackingInfo = trackingInfo;
        this.auctionId = auctionId;
        this.usageType = usageType;
        this.installationId = installationId;
        this.activity = activity;
    }

    private void notifyShown() {
        showListener.onInterstitialShowed(interstitialAd);
    }

    @Override
    public void onDisplayed() {
        // runOnUiThread runs the listener at once when already on the UI thread and otherwise
        // queues it, so the report below may be sent before the listener has run.
        activity.runOnUiThread(this::notifyShown);

        eventRecorder.reportAdShow(placementId, adNetwork, trackingInfo, requestId, adId,
                auctionId, usageType, installationId, 1);
    }

    private void notifyClicked() {
        showListener.onInterstitialClicked(interstitialAd);
    }

    @Override
    public void onClicked() {
        activity.runOnUiThread(this::notifyClicked);

        eventRecorder.reportAdClick(placementId, adNetwork, trackingInfo, requestId, adId,
                auctionId, usageType, installationId, 1);
    }

    private void notifyShowFailed(AdapterLoadError error, String message) {
        // ShowError.asShowError maps the adapter's error into the show error type the public
        // listener receives.
        showListener.onInterstitialFailedShow(interstitialAd, ShowError.asShowError(error), message);
    }

    @Override
    public void onImpression() {
        if (trackImpression) {
            // A new UUID per impression keeps ids distinct even if this handler sees several
            // impressions; the timestamp is milliseconds since the epoch as a decimal string.
            impressionBuilder.impressionId = UUID.randomUUID().toString();
            impressionBuilder.timestamp = String.valueOf(new Date().getTime());
            // The builder fields are set before posting, so publishImpression builds with these
            // values even when it runs later on the UI thread.
            activity.runOnUiThread(this::publishImpression);
        } else {
            // Without tracking, the publisher still gets an impression event for this ad id, but
            // with null data.
            activity.runOnUiThread(this::publishImpressionWithoutData);
        }

        eventRecorder.reportAdResponse(placementId, adNetwork, trackingInfo, requestId, adId,
                auctionId, usageType, installationId, 1);
    }

    private void notifyClosed() {
        showListener.onInterstitialClosed(interstitialAd);
    }

    @Override
    public void onDismissed() {
        // The state changes before the listener is posted, so code in onInterstitialClosed already
        // sees the ad as UNLOADED.
        interstitialAd.adStateHolder.setState(AdState.UNLOADED);
        activity.runOnUiThread(this::notifyClosed);

        // An interstitial grants no reward; its close completes the show.
        eventRecorder.reportAdComplete(placementId, adNetwork, trackingInfo, requestId, adId, auctionId,
                usageType, installationId, 1);
    }

    @Override
    public void onShowError(AdapterLoadError adError, String message) {
        // As on dismissal, the ad is marked UNLOADED before the failure listener can run.
        interstitialAd.adStateHolder.setState(AdState.UNLOADED);
        activity.runOnUiThread(() -> notifyShowFailed(adError, message));
        // Show failures are recorded through the tracking service's load-error event, tagged with
        // the interstitial ad format.
        eventTracker.trackAdLoadError(
                requestId,
                AdType.AD_UNIT_FORMAT_INTERSTITIAL,
                adId,
                trackingInfo.getId(),
                placementId,
                adNetwork,
                usageType,
                adError,
                message);
    }

    private void publishImpressionWithoutData() {
        ImpressionEventPublisher.publish(adId, null);
    }

    private void publishImpression() {
        ImpressionEventPublisher.publish(adId, impressionBuilder.build());
    }
}
