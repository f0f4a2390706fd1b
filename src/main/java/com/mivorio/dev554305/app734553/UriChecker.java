/*
 * Static helpers that classify web page links by their scheme or by the bundled asset prefix, and
 * rewrite them for display or for the dialer.
 */
package com.mivorio.dev554305.app734553;

import android.net.Uri;

/**
 * Sorts the links of the bundled web pages and formats them for messages.
 */
public final class UriChecker {

    /** The app's own link scheme, as in "mivorio://Custompage561584/page2.html". */
    static final String APP_SCHEME = "mivorio";
    /** Where the bundled pages live; links to them stay in the WebView. */
    static final String ASSET_PREFIX = "file:///android_asset/";

    private UriChecker() {
    }

    public static boolean isAppUri(Uri uri) {
        return APP_SCHEME.equals(uri.getScheme());
    }

    public static boolean isInternal(Uri uri) {
        // This is a case-sensitive prefix test on the whole string, so any URL that starts with
        // the asset location counts as internal.
        return uri.toString().startsWith(ASSET_PREFIX);
    }

    public static String toDisplayString(Uri uri) {
        // Percent escapes are decoded for the user, so %20 shows as a space.
        return Uri.decode(uri.toString());
    }

    /** Shows a bundled page by its asset path alone. */
    public static String formatForDisplay(String url) {
        return url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
    }

    /** A tel link as the dialer takes it: "tel://123" becomes "tel:123". */
    public static Uri toDialUri(Uri uri) {
        // Only one leading pair of slashes is stripped from the scheme-specific part; a number
        // without slashes passes through unchanged.
        return Uri.parse("tel:" + uri.getSchemeSpecificPart().replaceFirst("^//", ""));
    }
}
