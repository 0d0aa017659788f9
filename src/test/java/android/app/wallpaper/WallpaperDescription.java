package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's WallpaperManager shadow names this API 36 type in its
 * method signatures, and android-all for SDK 35 lacks it, so WallpaperManager could not load.
 */
public final class WallpaperDescription {
}
