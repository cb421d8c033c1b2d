/*
 * Runs the launch once and reports what it shows. It prints the server URL, the remote ad settings
 * and each grid row in order, along with any open dialog and the latest toast. It then draws the
 * main window into target/screenshot.png. The only checks are the ones AppRun.splashThenMain
 * makes, so the printed output and the image are the result.
 */
package com.lanvalin.wallpapersapipexel;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.khanzcreative.breachwallpaper.R;
import com.lanvalin.wallpapersapipexel.config.AppConfig;
import com.lanvalin.wallpapersapipexel.ui.MainActivity;
import com.lanvalin.wallpapersapipexel.util.WallpaperSearchAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import standin.BoardServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: mvn -q test -Dtest=StartApp. Launches SplashActivity with the stand-in servers
 * serving, prints what MainActivity shows and saves its screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        BoardServer server = AppRun.serve(AppRun.BOARD, AppRun.ADS);
        System.out.println("Stand-in servers at " + server.url());
        // Any non-empty banner id counts as fetched settings, unlike AppStartTest, which waits for
        // one exact value.
        MainActivity main = AppRun.splashThenMain(() -> !AppConfig.mainAdsBanner.isEmpty()).get();
        System.out.println("Remote ad settings: main network " + AppConfig.selectMainAds + ", banner " + AppConfig.mainAdsBanner);

        RecyclerView grid = main.findViewById(R.id.recWall);
        // First wait: an adapter is set and at least one row has been laid out.
        AppRun.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // Second wait: every laid-out row that has an imgData view must show a drawable, and rows
        // without that view are skipped. idleUntil's result is ignored, so after 10 s the report
        // goes on even if images are missing.
        AppRun.idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.imgData);
                if (thumbnail != null && thumbnail.getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        System.out.println("MainActivity shows, in grid order:");
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // Counts data rows only, so ad rows don't shift the index into visibleWallpapers; with an
        // ad row at position 4, position 5 prints wallpaper 4.
        int data = 0;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // 900 is AdInjectingAdapter's view type for a native-ad row
            System.out.println("  " + (adapter.getItemViewType(i) == 900 ? "[native ad row]"
                    : WallpaperSearchAdapter.visibleWallpapers.get(data++).getTitle()));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may already be dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

        View screen = main.getWindow().getDecorView();
        // Sized from the laid-out decor view, which the w360dp-h640dp qualifier sets; NATIVE
        // graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        // Reached only after every step above has run.
        server.stop();
    }
}
