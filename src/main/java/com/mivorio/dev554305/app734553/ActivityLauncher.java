/*
 * Routes every start of one of the app's own pages through a single static call that hands the
 * intent to the given activity.
 */
package com.mivorio.dev554305.app734553;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's own pages.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
