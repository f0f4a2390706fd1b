/*
 * Gives every page the same theme resource, whatever context is passed.
 */
package com.mivorio.dev554305.app734553;

import android.content.Context;

/**
 * Resolves the theme that the app's pages use.
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    public static int getThemeId(Context context) {
        return R.style.AppTheme;
    }
}
