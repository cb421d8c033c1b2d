package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which SDK 35 lacks;
 * without it the shadow can't load. Test classpath only.
 */
public final class WallpaperDescription {
}
