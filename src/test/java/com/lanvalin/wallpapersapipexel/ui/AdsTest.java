/*
 * Checks which ad calls MainActivity, DetailActivity and a grid tap make for each network name in
 * CALLS. The calls are read from Robolectric's captured log under the tag "AlienAds" and cut to
 * each message's first three characters. They are then compared in order as one space-separated
 * string. The log is cleared at every check, so each step sees only its own calls.
 */
package com.lanvalin.wallpapersapipexel.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.khanzcreative.breachwallpaper.R;

import com.lanvalin.wallpapersapipexel.config.AppConfig;
import com.lanvalin.wallpapersapipexel.util.Wallpaper;
import com.lanvalin.wallpapersapipexel.util.WallpaperAdapter;
import com.lanvalin.wallpapersapipexel.util.WallpaperSearchAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Network, then the ad calls its MainActivity, DetailActivity and grid tap make, in order. */
    private static final String[][] CALLS = {
            {"ADMOB", "c.f m.i d.a n.a", "d.a", "n.j"},
            {"APPLOVIN-M", "c.f m.k o.b n.c", "o.b", "n.l"},
            {"FACEBOOK", "c.f m.l d.c n.d", "d.c", "n.m"},
            {"GOOGLE-ADS", "c.f m.m d.d n.e", "d.d", "n.n"},
            {"STARTAPP", "c.f m.p d.g n.h", "d.g", "n.q"},
            {"UNITY", "c.f m.q d.h n.i", "d.h", "n.r"},
            {"IRON", "c.f m.n d.e n.f", "d.e", "n.o"},
            {"MOPUB", "c.f m.o d.f n.g", "d.f", "n.p"},
            {"APPLOVIN-D", "c.f m.j d.b n.b", "d.b", "n.k"},
            {"APPLOVIN-D-NB", "c.f m.j n.b", "", "n.k"},
            {"APPLOVIN-M-NB", "c.f m.k n.c", "", "n.l"},
    };

    @Test
    public void eachNetworkGetsItsConsentInitBannerInterstitialAndNativeCalls() {
        // Shared static settings are set once. Only selectMainAds changes per row, so every
        // network runs with the same backup network, interstitial ids and interval.
        AppConfig.statusApp = "0";
        AppConfig.selectBackupAds = "backup";
        AppConfig.mainAdsInterstitial = "main-interstitial";
        AppConfig.backupAdsInterstitial = "backup-interstitial";
        AppConfig.intervalInterstitial = 2;
        // Index 0 is the value put in selectMainAds, and indexes 1 to 3 are the expected codes. An
        // empty string means the step logs nothing, as for the two NB rows' DetailActivity.
        for (String[] network : CALLS) {
            AppConfig.selectMainAds = network[0];
            // A new MainActivity for each row, so its start-up calls are logged again for every
            // network. The network name is the assertion message.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(network[0], network[1], calls());

            // A one-wallpaper board, so position 0 exists for DetailActivity and for the grid row
            // below.
            List<Wallpaper> board = new ArrayList<>(List.of(new Wallpaper(1, "http://127.0.0.1:9/1.png", "one")));
            // Constructed for its effect before DetailActivity starts; the instance is not kept.
            new WallpaperAdapter(board, main);
            MainActivity.exitMessage = "2";
            Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("position", 0)).setup();
            assertEquals(network[0], network[2], calls());

            WallpaperSearchAdapter grid = new WallpaperSearchAdapter(main, board);
            // A row of view type 0 under a plain FrameLayout parent, then bound at position 0 to
            // the single wallpaper.
            RecyclerView.ViewHolder row = grid.createViewHolder(new FrameLayout(main), 0);
            ((RecyclerView.Adapter) grid).bindViewHolder(row, 0);
            // Clicking the thumbnail is what makes the grid-tap call checked below.
            row.itemView.findViewById(R.id.imgData).performClick();
            // Read before calls() clears the log; index 0 is the first message logged since the
            // previous check.
            String tap = ShadowLog.getLogsForTag("AlienAds").get(0).msg;
            assertEquals(network[0], network[3], calls());
            if (network[0].equals("FACEBOOK")) {
                // The full message starts with the call's code. The bracket then holds
                // MainActivity and the values set at the top of the test: backup network, main and
                // backup interstitial ids, and interval.
                assertEquals("n.m [MainActivity, backup, main-interstitial, backup-interstitial, 2]", tap);
            }
        }
    }

    /**
     * Joins the first three characters of each logged message in order, so "n.m [..." becomes
     * "n.m". An empty log gives "", which matches the NB rows.
     */
    private static String calls() {
        String calls = String.join(" ", ShadowLog.getLogsForTag("AlienAds").stream()
                .map(log -> log.msg.substring(0, 3)).toList());
        // Clearing here means each assertion sees only the calls made since the previous one.
        ShadowLog.clear();
        return calls;
    }
}
