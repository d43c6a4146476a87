package android.app.wallpaper;

/**
 * Host gap, not the app's: Robolectric 4.18.1's WallpaperManager shadow names this class, which the
 * SDK 35 jar lacks, so WallpaperManager would not load in tests without it.
 */
public final class WallpaperDescription {
}
