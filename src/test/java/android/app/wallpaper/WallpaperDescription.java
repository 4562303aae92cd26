package android.app.wallpaper;

/**
 * Host class, not the app's: Robolectric 4.18.1's ShadowWallpaperManager names it, and
 * android-all 15 lacks it.
 */
public final class WallpaperDescription {
}
