/*
 * Adjusts URIs before the web page hands them to other apps. prepare passes every link on
 * unchanged whatever its kind, and prepareExternal only lowers the case of the scheme.
 */
package com.mivorio.dev554305.app734553;

import android.net.Uri;

/**
 * Prepares the URIs that the web page hands to other apps.
 */
public final class IntentBuilder {

    private IntentBuilder() {
    }

    /**
     * The URI to hand to the app that takes this link. The number is the caller's own code for
     * the kind of link; no kind needs the URI changed, so it is handed on as it is.
     */
    public static Uri prepare(Uri uri, int linkKind) {
        return uri;
    }

    /** An external link with its scheme in lower case, as the apps that open links match it. */
    public static Uri prepareExternal(Uri uri) {
        // normalizeScheme returns a new Uri and leaves the argument as it is; for example, an
        // upper-case HTTP scheme becomes http.
        return uri.normalizeScheme();
    }
}
