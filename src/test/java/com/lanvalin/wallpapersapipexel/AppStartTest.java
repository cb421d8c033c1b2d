/*
 * Checks the launch path under Robolectric. BoardServer serves the board and ad settings, and the
 * splash screen waits for the remote banner id before opening MainActivity. The grid must then
 * show every expected pin title, with native-ad rows mixed in.
 */
package com.lanvalin.wallpapersapipexel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.khanzcreative.breachwallpaper.R;
import com.lanvalin.wallpapersapipexel.config.AppConfig;
import com.lanvalin.wallpapersapipexel.ui.MainActivity;
import com.lanvalin.wallpapersapipexel.util.Wallpaper;
import com.lanvalin.wallpapersapipexel.util.WallpaperSearchAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import standin.BoardServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Set by the test method; stop() needs it to have been started.
     */
    private BoardServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void launcherOpensMainActivityOnTheStandInBoard() throws Exception {
        server = AppRun.serve(AppRun.BOARD, AppRun.ADS);
        // Settings count as fetched once mainAdsBanner equals the banner id the served ads file is
        // expected to give.
        MainActivity main = AppRun.splashThenMain(() -> AppConfig.mainAdsBanner.equals("main-banner-id")).get();
        RecyclerView grid = main.findViewById(R.id.recWall);
        SwipeRefreshLayout spinner = main.findViewById(R.id.swipeRefresh);
        // Waits for an adapter to be set and the spinner to stop, so the titles read below come
        // from a finished load.
        AppRun.idleUntil(() -> grid.getAdapter() != null && !spinner.isRefreshing());

        List<String> titles = new ArrayList<>();
        for (Wallpaper wallpaper : WallpaperSearchAdapter.visibleWallpapers) {
            titles.add(wallpaper.getTitle());
        }
        // Both sides are TreeSets, so order and duplicate titles are ignored; only the set of
        // titles must match.
        assertEquals(new TreeSet<>(List.of("red sunset over the bay", "green forest trail", "blue ocean waves",
                "orange desert dunes", "purple night sky", "teal mountain lake", "red autumn leaves",
                "blue city lights")), new TreeSet<>(titles));
        // 8 pins with a native-ad row after every 4 of them
        assertEquals(10, grid.getAdapter().getItemCount());
        // Rows 0 to 3 are pins, so row 4 is the first ad row and row 9 the second, giving 8 + 2 =
        // 10 rows.
        assertEquals(900, grid.getAdapter().getItemViewType(4));
        assertFalse(spinner.isRefreshing());
    }
}
