/*
 * Tests the bundled web page screen that the gallery's About menu entry opens. The tests cover its
 * title and first URL, the refresh item's progress indicator, Back through the history, errors in
 * main and sub-resource loads, and how each link scheme is dispatched. Links are simulated by
 * calling the WebView client's shouldOverrideUrlLoading directly; its return value tells whether
 * the page took the link itself. Started intents are read from Robolectric's queue. One test turns
 * on activity checking to reach the toasts shown when no app takes a link.
 */
package com.mivorio.dev554305.app734553;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {

    private static final String INDEX = "file:///android_asset/Custompage561584/index.html";
    private static final String PAGE2 = "file:///android_asset/Custompage561584/page2.html";

    @Test
    public void opensFromTheMenuWithTheBundledPage() {
        Custompage561584 page = openFromMenu();
        assertEquals("About", page.getTitle().toString());
        assertEquals(INDEX, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsTheCurrentPageWhileItsIndicatorShowsTheLoad() {
        Custompage561584 page = openFromMenu();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // The client is driven by hand: starting a load expands the refresh item's action view as
        // a progress indicator, and finishing the load collapses it.
        client.onPageStarted(page.webView, PAGE2, null);
        assertTrue(page.refreshMenuItem.isActionViewExpanded());
        client.onPageFinished(page.webView, PAGE2);
        assertFalse(page.refreshMenuItem.isActionViewExpanded());
        // The WebView is moved to INDEX first, so the assertion after refresh shows that the
        // reload targets the last started page and not the last loaded URL.
        page.webView.loadUrl(INDEX);
        page.onOptionsItemSelected(page.refreshMenuItem);
        assertEquals(PAGE2, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheHistoryBeforeLeaving() {
        Custompage561584 page = openFromMenu();
        // Back while the WebView has history goes back one step and leaves the activity open.
        shadowOf(page.webView).setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // After the render process dies the WebView is dropped, and Back leaves the page.
        shadowOf(page.webView).getWebViewClient().onRenderProcessGone(page.webView, null);
        // A complete down and up pair goes through dispatchKeyEvent as a real key press would, and
        // with no WebView left the page finishes.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedMainLoadBlanksThePageAndOffersRetryButSubresourcesAreIgnored() {
        Custompage561584 page = openFromMenu();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        client.onPageStarted(page.webView, INDEX, null);
        // An error whose failing URL differs from the started one, here an image under the page,
        // leaves the page loaded and shows no dialog.
        client.onReceivedError(page.webView, WebViewClient.ERROR_CONNECT, "", INDEX + "/image.png");
        assertEquals(INDEX, shadowOf(page.webView).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());

        // An error for the started URL itself replaces the content with about:blank and raises a
        // dialog; its positive button loads the page again once the looper runs.
        client.onReceivedError(page.webView, WebViewClient.ERROR_CONNECT, "", INDEX);
        assertEquals("about:blank", shadowOf(page.webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(INDEX, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void linksStartTheAppThatTakesThem() {
        Custompage561584 page = openFromMenu();
        // Each scheme maps to one action. tel goes to the dialer action, while mail, map, store,
        // video, sms and web links are viewed, and every intent carries the URI unchanged.
        assertLinkStarts(page, "tel:+15550100", Intent.ACTION_DIAL);
        assertLinkStarts(page, "mailto:hello@example.com", Intent.ACTION_VIEW);
        assertLinkStarts(page, "geo:40.4168,-3.7038", Intent.ACTION_VIEW);
        assertLinkStarts(page, "market://details?id=com.mivorio.dev554305.app734553", Intent.ACTION_VIEW);
        assertLinkStarts(page, "vnd.youtube:motivation", Intent.ACTION_VIEW);
        assertLinkStarts(page, "sms:+15550100", Intent.ACTION_VIEW);
        assertLinkStarts(page, "http://example.com/", Intent.ACTION_VIEW);
        // A bundled page link returns false so that the WebView loads it itself, and no activity
        // is started.
        assertFalse(click(page, PAGE2));
        assertNull(AppDriver.nextStarted());

        // A download is handed on as a view intent whose type is the reported MIME type, here a
        // PDF of 10 bytes.
        shadowOf(page.webView).getDownloadListener()
                .onDownloadStart("http://example.com/card.pdf", "", "", "application/pdf", 10);
        Intent download = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("application/pdf", download.getType());

        // An app link whose host names no listed page is still consumed, and the failure is
        // reported in a toast.
        assertTrue(click(page, "mivorio://Nowhere"));
        assertEquals("Failed to open mivorio://Nowhere", ShadowToast.getTextOfLatestToast());
        // From here on, starting an intent that no activity resolves throws, so the tel link ends
        // in the page's no-dialer toast and no intent is queued.
        shadowOf(AppDriver.app()).checkActivities(true);
        assertTrue(click(page, "tel:+15550100"));
        assertEquals("No dialer available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAppLinkOpensTheAppPageItNames() {
        Custompage561584 page = openFromMenu();
        // The host selects the page class and the path is passed on, so the newly opened page
        // loads the matching bundled page.
        assertTrue(click(page, "mivorio://Custompage561584/page2.html"));
        Custompage561584 named = (Custompage561584) AppDriver.open(AppDriver.nextStarted());
        assertEquals(PAGE2, shadowOf(named.webView).getLastLoadedUrl());
    }

    @Test
    public void withLinksKeptInTheAppBlankRedispatchesTheLastLink() {
        Custompage561584 page = openFromMenu();
        // The field is set by reflection to keep links in the app. With it off, about:blank
        // re-sends the last external link, or returns to the last internal page when that came
        // later.
        ReflectionHelpers.setField(page, "openLinksExternally", false);
        assertLinkStarts(page, "smsto:+15550100", Intent.ACTION_SENDTO);
        assertTrue(click(page, "about:blank"));
        assertEquals(Intent.ACTION_SENDTO, AppDriver.nextStarted().getAction());

        // After an internal page has loaded, about:blank starts nothing and loads that page again.
        assertFalse(click(page, PAGE2));
        assertTrue(click(page, "about:blank"));
        assertNull(AppDriver.nextStarted());
        assertEquals(PAGE2, shadowOf(page.webView).getLastLoadedUrl());
    }

    private static Custompage561584 openFromMenu() {
        Activity gallery = AppDriver.launch();
        // About is one of the top-level items that every page adds, so selecting it on the gallery
        // queues the intent for the web page.
        gallery.onOptionsItemSelected(AppDriver.menuItem(AppDriver.optionsMenu(gallery), "About"));
        return (Custompage561584) AppDriver.open(AppDriver.nextStarted());
    }

    private static boolean click(Custompage561584 page, String url) {
        // The String overload is called, as the WebView would call it for a tapped link; true
        // means the page handled the link itself.
        return shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, url);
    }

    private static void assertLinkStarts(Custompage561584 page, String url, String action) {
        assertTrue(click(page, url));
        Intent started = AppDriver.nextStarted();
        assertEquals(action, started.getAction());
        // Uri equality compares the string forms, so the started intent must carry exactly the
        // clicked text.
        assertEquals(Uri.parse(url), started.getData());
    }
}
