/*
 * A stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names but SDK
 * 35's android-all lacks: without it WallpaperManager cannot load under Robolectric at all. It is
 * never made on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
	/**
	 * The private constructor keeps code outside the class from creating an instance, and the
	 * class declares nothing else.
	 */
	private WallpaperDescription() {
	}
}
