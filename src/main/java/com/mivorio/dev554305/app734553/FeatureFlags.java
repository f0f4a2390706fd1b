/*
 * Holds the build's fixed switches and the helpers that turn links into activities started outside
 * the app or into the app's own pages. The three flags are compile-time constants, so their
 * getters always return the same values within one build. openLink tries the app URI first and
 * falls back to the web address. handleAppUri checks the link's host against the resource list of
 * top-level page classes before passing the link on to MivorioActivity.openPage.
 */
package com.mivorio.dev554305.app734553;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

/**
 * The build's settings (which store it is for, whether wallpapers are offered) and the intents
 * that open links outside the app.
 */
public final class FeatureFlags {

    /** This build is for the Google Play store. */
    private static final boolean AMAZON = false;
    private static final boolean ALTERNATE_STORE = false;
    private static final boolean WALLPAPER_DISABLED = false;

    private FeatureFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }

    public static boolean isAmazon() {
        return AMAZON;
    }

    public static boolean isAlternateStore() {
        return ALTERNATE_STORE;
    }

    /** The app id in a store sublink such as "details?id=com.example", or "" when it has none. */
    public static String getAmazonAppId(String sublink) {
        // Prefixing a scheme makes the sublink parse as a hierarchical URI, so its query can be
        // read. With "details?id=x" the host is "details" and the id is x; a sublink without an id
        // gives null, which is turned into an empty string below.
        final String id = Uri.parse("store://" + sublink).getQueryParameter("id");
        return id != null ? id : "";
    }

    /** The alternate store's details URI for a sublink. */
    public static String getStoreUrl(Context context, String sublink) {
        return "appmarket://" + sublink;
    }

    /** Opens uri, or webUrl when no app takes uri. */
    public static void openLink(Context context, String uri, String webUrl) {
        // Only ActivityNotFoundException triggers the fallback; if no activity takes webUrl
        // either, that second exception reaches the caller.
        try {
            openUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            openUrl(context, webUrl);
        }
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the top-level page that an app link such as "mivorio://Custompage561584/page2.html"
     * names, showing the page that its path gives. Returns false when it names no such page.
     */
    public static boolean handleAppUri(Activity activity, Uri uri) {
        // The host names a page class relative to the package, and the path is the page to show.
        // For example, host Custompage561584 with path /page2.html gives the package name plus
        // ".Custompage561584", which is shown at /page2.html.
        final String page = activity.getPackageName() + "." + uri.getHost();
        // Links can reach only the classes this array lists, because && short-circuits and
        // openPage runs only after the name is found in it.
        return Arrays.asList(activity.getResources().getStringArray(R.array.activity_000_classes))
                .contains(page) && MivorioActivity.openPage(activity, page, uri.getPath());
    }

    /** The intent for an sms or smsto link. */
    public static Intent createIntent(Uri uri, String scheme) {
        // smsto links get ACTION_SENDTO and every other scheme, such as sms, gets ACTION_VIEW; in
        // both cases the URI is the intent's data.
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }
}
