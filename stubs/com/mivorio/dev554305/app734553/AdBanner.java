/*
 * load ignores its arguments and shows no ad.
 */
package com.mivorio.dev554305.app734553;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it shows no ad and leaves the page's
 * ad area empty, so that the pages run without it.
 */
public final class AdBanner {

    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout adLayout, String adUnitId) {
    }
}
