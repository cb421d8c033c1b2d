/*
 * Robolectric tests of MainActivity, each run against a local board server that is started before
 * and stopped after the test. They cover the licence dialog, ad rows mixed into the grid, parsing
 * of a pin with no image, search, the three reload paths, reloading at the end of a drag, the
 * share and rate intents, the double-back exit panel, persisting a URI from an activity result and
 * the redirect status. AppConfig fields are static and persist between tests, so @Before resets
 * them and single tests change them before opening the activity.
 */
package com.lanvalin.wallpapersapipexel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkDispatcher;
import com.khanzcreative.breachwallpaper.R;
import com.lanvalin.wallpapersapipexel.AppRun;
import com.lanvalin.wallpapersapipexel.config.AppConfig;
import com.lanvalin.wallpapersapipexel.util.WallpaperSearchAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.IntUnaryOperator;
import java.util.function.LongSupplier;

import standin.BoardServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BoardServer server;

    @Before
    public void serve() throws Exception {
        AppConfig.selectMainAds = "ADMOB";
        AppConfig.statusApp = "0";
        // With AppRun.BOARD's eight pins and an ad row after every four, the grid has 8 + 2 = 10
        // items, the count that several tests expect.
        AppConfig.NATIVE_INTERVAL = 4;
        server = AppRun.serve(AppRun.BOARD, AppRun.ADS);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void licenceIsRefusedBehindItsDialogAndTheGridStillLoads() {
        MainActivity main = AppRun.main();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // getBoolean defaults to true here, so reading false proves that false was stored, and
        // contains confirms the key was written.
        assertFalse(main.getSharedPreferences("my_app_preferences", 0).getBoolean("valid_license", true));
        assertTrue(main.getSharedPreferences("my_app_preferences", 0).contains("valid_license"));
        assertEquals(10, ((RecyclerView) main.findViewById(R.id.recWall)).getAdapter().getItemCount());
    }

    @Test
    public void nativeAdRowsFollowTheSelectedNetwork() {
        // This ad network and an interval of two must both be set before MainActivity is created,
        // because the grid is built when it loads.
        AppConfig.selectMainAds = "APPLOVIN-M";
        AppConfig.NATIVE_INTERVAL = 2;
        RecyclerView grid = AppRun.reloaded(AppRun.main(), null);
        // 8 pins, an ad row after every 2: rows 2, 5, 8 and 11 are ads
        assertEquals(12, grid.getAdapter().getItemCount());
        for (int row = 0; row < 12; row++) {
            // Every third row (two pins, then an ad) must have view type 900, and no other row may
            // have it.
            assertEquals(row % 3 == 2, grid.getAdapter().getItemViewType(row) == 900);
        }
        assertTrue(ShadowLog.getLogsForTag("AlienAds").stream().anyMatch(log -> log.msg.startsWith("o.c [MainActivity")));
        // the row of an ad cell and a pin is as tall as a row of two pins
        IntUnaryOperator height = row -> grid.findViewHolderForAdapterPosition(row).itemView.getHeight();
        assertEquals(Math.max(height.applyAsInt(0), height.applyAsInt(1)), Math.max(height.applyAsInt(2), height.applyAsInt(3)));

        // With this network the grid uses a plain WallpaperSearchAdapter with no ad rows, so it
        // holds only the eight pins.
        AppConfig.selectMainAds = "FACEBOOK";
        RecyclerView plain = AppRun.reloaded(AppRun.main(), null);
        assertTrue(plain.getAdapter() instanceof WallpaperSearchAdapter);
        assertEquals(8, plain.getAdapter().getItemCount());
    }

    @Test
    public void aPinWithoutImageEndsTheParseAndTheSpinner() throws Exception {
        Path board = Files.createTempFile("board", ".tsv");
        // Each board line holds an id, a title and an image file, separated by tabs; the second
        // line has no image column.
        Files.writeString(board, "1\tFirst\tred.png\n2\tNo image\n");
        server.stop();
        // Restarts the server on this two-line board in place of the default one.
        server = AppRun.serve(board, AppRun.ADS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the first pin is kept, the second one's missing image ends the parse
        AppRun.idleUntil(() -> main.wallpapers.size() == 1);
        assertEquals(1, main.wallpapers.size());
        // Even though the parse stops early, the refresh spinner is stopped and no adapter is set
        // on the grid.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeRefresh)).isRefreshing());
        assertNull(((RecyclerView) main.findViewById(R.id.recWall)).getAdapter());
    }

    @Test
    public void searchKeepsMatchingTitlesAndAnEmptyQueryReloads() {
        MainActivity main = AppRun.main();
        RecyclerView grid = main.findViewById(R.id.recWall);
        RecyclerView.Adapter<?> before = grid.getAdapter();
        SearchView search = main.findViewById(R.id.search);
        // "Blue" matches titles that contain "blue", so the match ignores case; two pins match.
        search.setQuery("Blue", false);
        AppRun.idleUntil(() -> WallpaperSearchAdapter.visibleWallpapers.size() == 2);
        assertEquals(2, WallpaperSearchAdapter.visibleWallpapers.size());
        assertTrue(WallpaperSearchAdapter.visibleWallpapers.get(0).getTitle().contains("blue"));
        // Search filters inside the existing adapter and does not replace it.
        assertSame(before, grid.getAdapter());

        search.setQuery("", false);
        // Clearing the query reloads into a new adapter of 10 items, which minus the two ad rows
        // leaves the eight pins.
        assertEquals(8, AppRun.reloaded(main, before).getAdapter().getItemCount() - 2);
    }

    @Test
    public void refreshRecentAndFirstBackReloadIntoANewList() throws Exception {
        MainActivity main = AppRun.main();
        RecyclerView grid = main.findViewById(R.id.recWall);
        // every reload goes through the screen's one request queue
        LongSupplier dispatchers = () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        long queueThreads = dispatchers.getAsLong();

        RecyclerView.Adapter<?> before = grid.getAdapter();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read and onRefresh is called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(10, AppRun.reloaded(main, before).getAdapter().getItemCount());

        before = grid.getAdapter();
        shadowOf(main).clickMenuItem(R.id.action_recent);
        assertEquals(10, AppRun.reloaded(main, before).getAdapter().getItemCount());

        ((SearchView) main.findViewById(R.id.search)).setQuery("green", false);
        AppRun.idleUntil(() -> WallpaperSearchAdapter.visibleWallpapers.size() == 1);
        before = grid.getAdapter();
        // The first back press shows the toast and reloads, which also restores the full eight-pin
        // visible list that the search had filtered.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertEquals(10, AppRun.reloaded(main, before).getAdapter().getItemCount());
        assertEquals(8, WallpaperSearchAdapter.visibleWallpapers.size());
        assertEquals(queueThreads, dispatchers.getAsLong());
    }

    @Test
    public void draggingToTheEndOfAtLeast78ItemsReloadsOnce() throws Exception {
        // 84 pins and 21 ads: the last grid row is a lone ad cell; the drag moves 1 px a step,
        // so its last scroll ends exactly at the end of the grid
        server.stop();
        // 84 pins with an ad row after every four give 105 items, enough to pass the 78-item
        // threshold named in the test.
        server = AppRun.serve(AppRun.board(84), AppRun.ADS);
        MainActivity main = AppRun.main();
        RecyclerView grid = main.findViewById(R.id.recWall);
        RecyclerView.Adapter<?> before = grid.getAdapter();
        grid.scrollToPosition(before.getItemCount() - 4);
        // Idling the main looper lets the jump near the end finish its layout before the drag
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        drag(grid);
        // A drag that reaches the end replaces the adapter with a newly loaded one.
        assertNotSame(before, AppRun.reloaded(main, before).getAdapter());

        // a scroll with no drag does not reload
        before = grid.getAdapter();
        grid.scrollToPosition(before.getItemCount() - 4);
        shadowOf(Looper.getMainLooper()).idle();
        // A scroll by code goes past the end with no touch drag, and the adapter must stay the
        // same one.
        grid.scrollBy(0, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, grid.getAdapter());
    }

    private static void drag(RecyclerView grid) {
        // Every event shares one timestamp. The finger goes down at y 300 and moves up one pixel
        // at a time to 0, which scrolls the content toward its end.
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int y = 299; y >= 0; y--) {
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 0, 0));
    }

    @Test
    public void shareAndRateSendTheirIntents() {
        MainActivity main = AppRun.main();
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the dialogexit string, a space and the app's store page address.
        assertEquals(main.getString(R.string.dialogexit) + " https://play.google.com/store/apps/details?id=com.example.backgrounds",
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.action_rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.backgrounds", rate.getDataString());

        // Called directly as a click handler with a null view; it opens a different app's store
        // page.
        main.iqInstall(null);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.trivia",
                shadowOf(main).getNextStartedActivity().getDataString());
        main.shareialog(null);
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void secondBackWithinTwoSecondsShowsTheExitPanelAndCloseHidesIt() {
        MainActivity main = AppRun.main();
        View exitPanel = main.findViewById(R.id.layExit);
        // A first press only arms the exit and leaves the panel hidden; a second press within the
        // window shows it.
        main.onBackPressed();
        assertEquals(View.GONE, exitPanel.getVisibility());
        main.onBackPressed();
        assertEquals(View.VISIBLE, exitPanel.getVisibility());
        main.closedialog(null);
        assertEquals(View.GONE, exitPanel.getVisibility());

        // After 2.1 s the window has passed, so the next press counts as a first one again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertEquals(View.GONE, exitPanel.getVisibility());
    }

    @Test
    public void updateFlowResultPersistsAGrantedUri() {
        MainActivity main = AppRun.main();
        Intent request = new Intent("update");
        // Only a result for this request code leads to a persisted permission, so the later result
        // for request code 1 leaves the count at 1.
        main.startActivityForResult(request, 17326);
        Uri uri = Uri.parse("content://com.example.provider/file");
        Intent result = new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(uri, main.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        Intent other = new Intent("other");
        main.startActivityForResult(other, 1);
        shadowOf(main).receiveResult(other, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/y"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        assertEquals(1, main.getContentResolver().getPersistedUriPermissions().size());
    }

    @Test
    public void appStatusOneOpensTheRedirectLinkAndFinishes() {
        // A status of "1" makes MainActivity open linkRedirect with ACTION_VIEW and finish during
        // setup.
        AppConfig.statusApp = "1";
        AppConfig.linkRedirect = "http://127.0.0.1/redirect";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent redirect = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, redirect.getAction());
        assertEquals("http://127.0.0.1/redirect", redirect.getDataString());
        assertTrue(main.isFinishing());
    }
}
