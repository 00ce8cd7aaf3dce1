// Fills a class that Robolectric 4.18.1's wallpaper shadow names and SDK 35 lacks.
package android.app.wallpaper;

/**
 * Declares no members, so code can only name this type.
 */
public final class WallpaperDescription {
}
