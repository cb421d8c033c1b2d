/*
 * Robolectric tests that open a wallpaper from MainActivity's grid into DetailActivity, set it as
 * wallpaper and work with favourites, each against a local board server that is started before and
 * stopped after every test. The tap helper clicks a grid cell, checks the Intent that MainActivity
 * starts and builds DetailActivity from that Intent. The assertShows helper identifies the
 * full-screen image by the colour at its centre. AppConfig fields are static and so persist
 * between tests, which is why @Before sets the ad network and app status each time.
 */
package com.lanvalin.wallpapersapipexel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.khanzcreative.breachwallpaper.R;
import com.lanvalin.wallpapersapipexel.AppRun;
import com.lanvalin.wallpapersapipexel.config.AppConfig;
import com.lanvalin.wallpapersapipexel.util.FavoriteStore;
import com.lanvalin.wallpapersapipexel.util.Wallpaper;
import com.lanvalin.wallpapersapipexel.util.WallpaperSearchAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.BoardServer;

/**
 * Native graphics mode gives bitmaps real pixel data, so getPixel in the colour checks reads the
 * decoded image rather than blank pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {

    private BoardServer server;

    @Before
    public void serve() throws Exception {
        AppConfig.selectMainAds = "ADMOB";
        // Status "0" keeps MainActivity open; MainActivityTest shows that "1" makes it open a
        // redirect and finish.
        AppConfig.statusApp = "0";
        // A board of six pins, served together with the shared ad settings.
        server = AppRun.serve(AppRun.board(6), AppRun.ADS);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tappingABoardThumbnailOpensThatWallpaperWithBannerAndInterstitial() {
        MainActivity main = AppRun.main();
        DetailActivity detail = tap(main, 1);
        assertShows(detail, WallpaperSearchAdapter.visibleWallpapers.get(1));
        // Ad calls are logged under the "AlienAds" tag, and the test only looks at the start of
        // each message, which names the calling activity.
        List<String> ads = ShadowLog.getLogsForTag("AlienAds").stream().map(log -> log.msg).toList();
        assertTrue(ads.stream().anyMatch(msg -> msg.startsWith("d.a [DetailActivity")));
        assertTrue(ads.stream().anyMatch(msg -> msg.startsWith("n.j [MainActivity")));
    }

    @Test
    public void settingASearchResultAsWallpaperAlsoSavesItAsFavourite() {
        MainActivity main = AppRun.main();
        ((SearchView) main.findViewById(R.id.search)).setQuery("pin 3", false);
        // The filter does not finish within setQuery, so the test waits until exactly one pin is
        // left before tapping position 0.
        AppRun.idleUntil(() -> WallpaperSearchAdapter.visibleWallpapers.size() == 1);
        DetailActivity detail = tap(main, 0);
        assertShows(detail, WallpaperSearchAdapter.visibleWallpapers.get(0));

        // Called directly, as a click handler would be; the view argument is not needed here, so
        // null is passed.
        detail.setWallpaer(null);
        assertEquals("Wallpaper set Home Screen", ShadowToast.getTextOfLatestToast());
        // Robolectric's WallpaperManager shadow keeps the bitmap set for each flag; FLAG_SYSTEM is
        // the home-screen one that the toast names.
        Bitmap home = shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Pin 3's image is drawn in COLOURS[3], so the home wallpaper's centre pixel must match
        // that colour.
        assertColour(AppRun.COLOURS[3], home.getPixel(home.getWidth() / 2, home.getHeight() / 2));
        // The favourite was saved as a side effect of setting the wallpaper, with no separate
        // favourite action.
        List<Wallpaper> favourites = new FavoriteStore().getFavorites(detail);
        assertEquals("pin 3", favourites.get(0).getTitle());

        // with no image loaded there is nothing to set
        ((ImageView) detail.findViewById(R.id.getImage)).setImageDrawable(null);
        // With the drawable cleared there is no bitmap to hand over, so the same call ends in the
        // error toast.
        detail.setWallpaer(null);
        assertEquals("Error setting wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesShowWhatWasSavedAndOpenOnTap() {
        MainActivity main = AppRun.main();
        shadowOf(main).clickMenuItem(R.id.action_fav);
        // With nothing saved yet, the favourites grid is empty and getFavorites returns null
        // rather than an empty list.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recWall)).getAdapter().getItemCount());
        assertNull(new FavoriteStore().getFavorites(main));

        Wallpaper saved = WallpaperSearchAdapter.visibleWallpapers.get(2);
        // The favourite is saved straight through FavoriteStore, so the second menu click has
        // exactly one item to show.
        new FavoriteStore().addFavorite(main, saved);
        shadowOf(main).clickMenuItem(R.id.action_fav);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recWall)).getAdapter().getItemCount());
        DetailActivity detail = tap(main, 0);
        // Opening a wallpaper from the favourites grid leaves the static exitMessage at "2".
        assertEquals("2", MainActivity.exitMessage);
        assertShows(detail, saved);
    }

    /** Taps the thumbnail at a grid position and starts the DetailActivity it asks for. */
    private static DetailActivity tap(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recWall);
        // findViewHolderForAdapterPosition returns null until the cell is bound and laid out, so
        // the test waits for it first.
        AppRun.idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        // a touch lands on the thumbnail, or on its row when only the row listens
        View row = grid.findViewHolderForAdapterPosition(position).itemView;
        View thumbnail = row.findViewById(R.id.imgData);
        (thumbnail.hasOnClickListeners() ? thumbnail : row).performClick();
        // Pops the Intent that the click started; the Intent must name DetailActivity and carry
        // the grid index as "position".
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(position, open.getIntExtra("position", -1));
        // setup() runs create, start and resume, so the image load starts before assertShows waits
        // on it.
        return Robolectric.buildActivity(DetailActivity.class, open).setup().get();
    }

    /** The full-screen image is the wallpaper's own placeholder, told apart by its colour. */
    private static void assertShows(DetailActivity detail, Wallpaper wallpaper) {
        ImageView image = detail.findViewById(R.id.getImage);
        AppRun.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        String url = wallpaper.getImageUrl();
        // Strips everything up to the last slash and drops the last four characters, so
        // ".../red.png" becomes "red".
        String name = url.substring(url.lastIndexOf('/') + 1, url.length() - 4);
        // The image name's index in AppRun.IMAGES picks its colour in AppRun.COLOURS; a name that
        // is not listed gives index -1 and the lookup fails.
        assertColour(AppRun.COLOURS[List.of(AppRun.IMAGES).indexOf(name)], shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    private static void assertColour(int expected, int actual) {
        // Shifts 0, 8 and 16 compare the blue, green and red bytes of the ARGB ints, and alpha is
        // not compared. Each channel may differ by up to 8, so 0x2040A0 against 0x2448A5 passes
        // (4, 8 and 5).
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 8);
        }
    }
}
