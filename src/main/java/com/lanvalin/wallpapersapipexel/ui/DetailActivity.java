/*
 * Shows one wallpaper full screen, lets the user set it as the home screen wallpaper, and fills a
 * banner area with ads. The `position` index comes from the intent or saved state and picks an
 * entry from one of two static lists. `MainActivity.exitMessage` chooses that list, with the same
 * test in `onCreate` and `setWallpaer`, so the index always refers to the list that was displayed.
 * `setWallpaer` reads the bitmap Glide left in `image` rather than fetching the image again.
 */
package com.lanvalin.wallpapersapipexel.ui;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aliendroid.alienads.d;
import com.aliendroid.alienads.o;
import com.bumptech.glide.Glide;
import com.khanzcreative.breachwallpaper.R;
import com.lanvalin.wallpapersapipexel.config.AppConfig;
import com.lanvalin.wallpapersapipexel.util.FavoriteStore;
import com.lanvalin.wallpapersapipexel.util.WallpaperAdapter;
import com.lanvalin.wallpapersapipexel.util.WallpaperSearchAdapter;

import java.io.IOException;

public class DetailActivity extends AppCompatActivity {

    /**
     * Holds the loaded wallpaper; `setWallpaer` takes its bitmap from this view's drawable.
     */
    ImageView image;

    /**
     * Index into whichever static list is chosen; it must be within that list's size or `get`
     * throws `IndexOutOfBoundsException`.
     */
    int position = 0;
    /**
     * Used only in search mode, after a successful wallpaper set.
     */
    FavoriteStore wallpaperSaver;

    String placeholderColor = "gray";

    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        // Draw behind the status bar, which gets a translucent black tint
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // ARGB value: alpha 0x44 is 68 of 255, about 27% opaque black.
        getWindow().setStatusBarColor(0x44000000);
        setContentView(R.layout.activity_detail);
        // Intent extras win over saved state, and `getInt` yields 0 if the extras lack the key;
        // with neither bundle the index falls back to 1.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("position");
        } else if (SavedInstanceState != null) {
            position = SavedInstanceState.getInt("position");
        } else {
            position = 1;
        }
        wallpaperSaver = new FavoriteStore();
        image = findViewById(R.id.getImage);
        // "1" selects the search results list; any other value selects the main list.
        if(MainActivity.exitMessage.equals("1")) {
            // Glide loads asynchronously, so the view can still be empty when the user taps set,
            // which `setWallpaer` checks for.
            Glide.with(this).load(WallpaperSearchAdapter.visibleWallpapers.get(position).getImageUrl()).into(image);
        } else {
            Glide.with(this).load(WallpaperAdapter.displayedWallpapers.get(position).getImageUrl()).into(image);
        }

        RelativeLayout adContainer = findViewById(R.id.layAds);
        // A string switch throws `NullPointerException` on null, so `selectMainAds` must be set;
        // an unrecognised value leaves the container empty.
        switch (AppConfig.selectMainAds) {
            case "ADMOB":
                // Only this branch also passes the five keyword values along with the backup name
                // and banner ids.
                d.a(
                        this,
                        adContainer,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner,
                        AppConfig.highPayingKeyword1,
                        AppConfig.highPayingKeyword2,
                        AppConfig.highPayingKeyword3,
                        AppConfig.highPayingKeyword4,
                        AppConfig.highPayingKeyword5
                );
                break;
            case "GOOGLE-ADS":
                // Same argument shape as the following branches: context, container, backup name,
                // main and backup banner ids.
                d.d(
                        this,
                        adContainer,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner
                );
                break;
            case "APPLOVIN-D":
                d.b(
                        this,
                        adContainer,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner
                );
                break;
            case "APPLOVIN-M":
                // This network takes the native ad ids in place of the banner and interstitial
                // ids.
                o.b(
                        this,
                        adContainer,
                        AppConfig.selectBackupAds,
                        AppConfig.mainNativeAds,
                        AppConfig.backupNativeAds
                );
                break;
            case "FACEBOOK":
                d.c(
                        this,
                        adContainer,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner
                );
                break;
            case "STARTAPP":
                d.g(
                        this,
                        adContainer,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner
                );
                break;
            case "IRON":
                d.e(
                        this,
                        adContainer,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner
                );
                break;
            case "UNITY":
                d.h(
                        this,
                        adContainer,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner
                );
                break;
            case "MOPUB":
                d.f(
                        this,
                        adContainer,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner
                );
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back in `onCreate` only when the intent carries no extras.
        savedInstanceState.putInt("position", position);
    }

    /**
     * Sets the displayed image as the home screen wallpaper, then in search mode also stores that
     * entry as a favorite.
     */
    public void setWallpaer(View v) {
        // Until Glide has left a BitmapDrawable in the view there is no bitmap to set.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            Toast.makeText(this, "Error setting wallpaper", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the bitmap already in the view, so no network access happens here.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A null crop hint uses the whole bitmap, true allows it to be backed up, and
                // `FLAG_SYSTEM` limits the change to the home screen, leaving the lock screen as
                // it was.
                myWallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
            } else {
                // Before API 24 the plain form is the only one; it sets the home screen.
                myWallpaperManager.setBitmap(bitmap);
            }
            // The success toast is shown before the favorite is saved, so a failure there does not
            // take it back.
            Toast.makeText(this, "Wallpaper set Home Screen", Toast.LENGTH_SHORT).show();
            // Any exception from the favorite step is caught and printed, so it never reaches the
            // outer `IOException` handler.
            if(MainActivity.exitMessage.equals("1")) {
                try {
                    wallpaperSaver.addFavorite(this, WallpaperSearchAdapter.visibleWallpapers.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // Only `setBitmap` failures land here, and the favorite step is skipped.
            Toast.makeText(this, "Error setting wallpaper", Toast.LENGTH_SHORT).show();
        }

    }
}
