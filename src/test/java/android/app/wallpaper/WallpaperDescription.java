package android.app.wallpaper;

/**
 * An Android 16 class that Robolectric 4.18.1's wallpaper shadow names in a method signature; the
 * SDK 35 jar lacks it, so WallpaperManager could not load in tests without this empty stand-in.
 */
public final class WallpaperDescription {
}
