// Stands in for what the test host lacks: Robolectric 4.18.1's WallpaperManager shadow names this
// API 36 class, which android-all for SDK 35 does not hold. Empty, as nothing here calls it.
package android.app.wallpaper;

/**
 * Only the class has to exist for the shadow to load.
 */
public final class WallpaperDescription {
}
