package android.app.wallpaper;

/**
 * Test helper, not the platform's class: Robolectric 4.18.1's WallpaperManager shadow names this
 * SDK 36 class in a method signature, and on SDK 35 WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
