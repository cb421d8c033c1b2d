/*
 * Robolectric tests of SplashActivity, which fetches remote ad settings from a local server,
 * copies them into AppConfig's static fields, starts the ad SDKs and then opens MainActivity. The
 * ads helper writes a two-entry settings file whose second entry depends on the interval the test
 * passes in. The tests show that the last entry's values are the ones kept, that a non-numeric
 * interval stops the copy at that field, that finishing the splash early starts nothing and that a
 * failed fetch still leads to MainActivity.
 */
package com.lanvalin.wallpapersapipexel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvalin.wallpapersapipexel.AppRun;
import com.lanvalin.wallpapersapipexel.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import standin.BoardServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private BoardServer server;

    /**
     * Resets the static flags; each test starts its own server because each one serves different
     * ad settings.
     */
    @Before
    public void defaults() {
        AppConfig.adEnabled = "1";
        AppConfig.openAdsId = "open-ads-id";
        AppConfig.statusApp = "0";
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Path ads(String lastInterval) throws Exception {
        // The six %s are the main network, then the prefixes for backup, banner and backup banner,
        // then the raw interval and the keyword prefix. The interval has no quotes, so the caller
        // can pass a number or a quoted JSON string.
        String entry = "{\"status_app\":\"0\",\"link_redirect\":\"\",\"select_main_ads\":\"%s\",\"select_backup_ads\":\"%s-backup\","
                + "\"main_ads_banner\":\"%s-banner\",\"main_ads_intertitial\":\"i\",\"main_native_ads_Admob_or_applovin\":\"n\","
                + "\"backup_ads_banner\":\"%s-backup-banner\",\"backup_ads_intertitial\":\"bi\",\"backup_native_ads_Admob_or_applovin\":\"bn\","
                + "\"initialize_sdk\":\"s\",\"initialize_sdk_backup_ads\":\"sb\",\"interval_intertitial\":%s,"
                + "\"high_paying_keyword_1\":\"%s-k1\",\"high_paying_keyword_2\":\"k2\",\"high_paying_keyword_3\":\"k3\","
                + "\"high_paying_keyword_4\":\"k4\",\"high_paying_keyword_5\":\"k5\"}";
        Path ads = Files.createTempFile("ads", ".json");
        // The first entry is "ADMOB" with prefix "first" and interval 1; the second is "FACEBOOK"
        // with prefix "last" and the caller's interval.
        Files.writeString(ads, "{\"Ads\":[" + String.format(entry, "ADMOB", "first", "first", "first", "1", "first") + ","
                + String.format(entry, "FACEBOOK", "last", "last", "last", lastInterval, "last") + "]}");
        return ads;
    }

    @Test
    public void remoteSettingsOfTheLastEntryReachEveryReaderThenMainOpens() throws Exception {
        server = AppRun.serve(AppRun.BOARD, ads("5"));
        // Interval 5 appears only in the second entry, so waiting for it ensures the last entry
        // has been copied.
        AppRun.splashThenMain(() -> AppConfig.intervalInterstitial == 5);
        assertEquals("FACEBOOK", AppConfig.selectMainAds);
        assertEquals("last-k1", AppConfig.highPayingKeyword1);
        List<String> ads = ShadowLog.getLogsForTag("AlienAds").stream().map(log -> log.msg).toList();
        assertTrue(ads.contains("AlienOpenAds.h [open-ads-id]"));
        // The logged ad setup names MainActivity and the second entry's backup, banner and
        // backup-banner values.
        assertTrue(ads.contains("d.c [MainActivity, last-backup, last-banner, last-backup-banner]"));
    }

    @Test
    public void aNonNumericIntervalStopsTheCopyThere() throws Exception {
        server = AppRun.serve(AppRun.BOARD, ads("\"often\""));
        // The banner reaches "last-banner" and the network becomes "FACEBOOK", but keyword 1 stays
        // at "first-k1". So the second entry's fields before the bad interval were copied, and the
        // ones after it were not.
        AppRun.splashThenMain(() -> AppConfig.mainAdsBanner.equals("last-banner"));
        assertEquals("FACEBOOK", AppConfig.selectMainAds);
        assertEquals("first-k1", AppConfig.highPayingKeyword1);
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() throws Exception {
        server = AppRun.serve(AppRun.BOARD, AppRun.ADS);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().finish();
        splash.pause().stop().destroy();
        // The splash is finished and destroyed first; seven seconds of main-looper time then pass
        // without any activity being started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void aFailedFetchShowsTheErrorToastAndMainStillOpens() throws Exception {
        // The settings path does not exist, so the fetch gets an error response, which Volley
        // reports as ClientError.
        server = AppRun.serve(AppRun.BOARD, Path.of("no-such-file.json"));
        AppRun.splashThenMain(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is "Error" followed directly by the exception's text, and MainActivity opens
        // regardless.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Errorcom.android.volley.ClientError"));
    }
}
