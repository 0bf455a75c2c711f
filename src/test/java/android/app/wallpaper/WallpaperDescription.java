/*
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 (SDK 36) class in the
 * signatures of methods that run only there; SDK 35 lacks it, and without it WallpaperManager
 * cannot load under Robolectric at all. Nothing makes one on SDK 35.
 */
package android.app.wallpaper;

/**
 * Empty: only its name has to resolve when classes load.
 */
public final class WallpaperDescription {
}
