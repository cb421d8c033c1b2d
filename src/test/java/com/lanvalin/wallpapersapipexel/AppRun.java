package com.lanvalin.wallpapersapipexel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.khanzcreative.breachwallpaper.R;

import com.lanvalin.wallpapersapipexel.config.AppConfig;
import com.lanvalin.wallpapersapipexel.ui.MainActivity;
import com.lanvalin.wallpapersapipexel.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BoardServer;

/** Starts the app as its launcher does, against the stand-in servers on this machine. */
public class AppRun {

    /**
     * Default data files; tests may pass other paths to serve.
     */
    public static final Path BOARD = BoardServer.DATA.resolve("board.tsv");
    public static final Path ADS = BoardServer.DATA.resolve("ads.json");

    /** Serves board and ads and points AppConfig's two URL settings at them. */
    public static BoardServer serve(Path board, Path ads) throws IOException {
        BoardServer server = new BoardServer(board, ads);
        // These are static fields, so they keep this server's URLs after it stops, until serve
        // runs again.
        AppConfig.PINTEREST_API = server.url() + "/v3/pidgets/boards/";
        AppConfig.AD_CONFIG_URL = server.url() + "/ads.json";
        return server;
    }

    /** The stand-in's placeholder images, each one solid colour. */
    public static final String[] IMAGES = {"red", "green", "blue", "orange", "purple", "teal"};
    public static final int[] COLOURS = {0xC62828, 0x2E7D32, 0x1565C0, 0xEF6C00, 0x6A1B9A, 0x00838F};

    /** A board data file of n pins, their images in turn. */
    public static Path board(int n) throws IOException {
        StringBuilder lines = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            lines.append(i).append("\tPin ").append(i).append('\t').append(IMAGES[i % IMAGES.length]).append(".png\n");
        }
        // A new temp file per call, so boards of different sizes never overwrite each other.
        Path board = Files.createTempFile("board", ".tsv");
        Files.writeString(board, lines);
        return board;
    }

    /** MainActivity started directly, once its grid has been filled. */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // old is null, so any adapter counts as the first fill.
        reloaded(main, null);
        return main;
    }

    /** Waits until the grid holds an adapter other than old and the spinner is off; returns the grid. */
    public static RecyclerView reloaded(MainActivity main, RecyclerView.Adapter<?> old) {
        RecyclerView grid = main.findViewById(R.id.recWall);
        SwipeRefreshLayout spinner = main.findViewById(R.id.swipeRefresh);
        // The adapter must differ from old, so an earlier fill is not taken for the reload; the
        // spinner must be off as well.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter() != old && !spinner.isRefreshing());
        return grid;
    }

    /** Runs the main looper, letting background threads (Volley, Glide) answer, until done or 10 s. */
    public static boolean idleUntil(BooleanSupplier done) {
        // Wall-clock deadline: idling the main looper doesn't wait for background threads, so this
        // polls them instead.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // Gives background threads time to post their answers to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop goes on polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Callers that ignore false go on and fail on their own assertions.
        return false;
    }

    /** The splash screen until its 7 s run out, then the MainActivity it opens. */
    public static ActivityController<MainActivity> splashThenMain(BooleanSupplier settingsDone) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits in real time for the settings, then advances the looper clock 7 s, so the splash's
        // delay passes without waiting.
        idleUntil(settingsDone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // A started intent alone doesn't show that the splash finished, so both are checked.
        if (next == null || !splash.get().isFinishing()) {
            throw new AssertionError("the splash screen did not open MainActivity and finish");
        }
        // Built from the splash's own intent, so MainActivity gets whatever extras the splash set.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
