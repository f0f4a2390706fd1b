/*
 * Answers whether the platform can set a wallpaper from a photo, and starts the system chooser.
 * hasWallpaperChooser asks the package manager whether any activity takes ACTION_SET_WALLPAPER,
 * reaching it through the application instance, so MivorioApplication.onCreate must have run
 * first. showWallpaperChooser starts the intent without that check, so callers check first or get
 * ActivityNotFoundException.
 */
package com.mivorio.dev554305.app734553;

import android.app.Activity;
import android.content.Intent;

/**
 * What the platform offers for setting a wallpaper, for the fallback when no app takes a photo
 * through "Set as" (ACTION_ATTACH_DATA).
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** Whether photos can be offered through "Set as", which every supported release has. */
    public static boolean hasSetAsSupport() {
        return true;
    }

    /** Whether the system has a wallpaper chooser (ACTION_SET_WALLPAPER). */
    public static boolean hasWallpaperChooser() {
        final MivorioApplication app = MivorioApplication.getInstance();
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
    }

    /** Lets the user pick a wallpaper with the system's wallpaper pickers. */
    public static void showWallpaperChooser(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
