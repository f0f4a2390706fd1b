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

    public static void showWallpaperChooser(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
