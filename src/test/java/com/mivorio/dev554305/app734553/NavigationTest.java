/*
 * Robolectric tests that drive the gallery's options menu and action bar through AppDriver,
 * checking the intent each menu item starts. The store test runs in two phases. First it checks
 * the market: link. Then a browser is installed for the web page only and activity checks are
 * turned on, so the market intent can no longer start and the page must fall back. The Up test
 * compares the launch page with a page opened from the menu and with the photo viewer, then
 * presses Up.
 */
package com.mivorio.dev554305.app734553;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * The web address that the "Rate this app" item must fall back to when no installed app
     * handles the market: URI.
     */
    private static final String STORE_WEB_PAGE =
            "http://play.google.com/store/apps/details?id=com.mivorio.dev554305.app734553";

    @Test
    public void theMenuListsTheTopLevelPagesAndOpensThem() {
        Activity gallery = AppDriver.launch();
        Menu menu = AppDriver.optionsMenu(gallery);
        // Exactly three items: "Postales", "About" and "Rate this app".
        assertEquals(3, menu.size());
        gallery.onOptionsItemSelected(AppDriver.menuItem(menu, "Postales"));
        assertEquals(Gallery124841.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        gallery.onOptionsItemSelected(AppDriver.menuItem(menu, "About"));
        assertEquals(Custompage561584.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theStoreLinkOpensTheStoreAppOrElseItsWebPage() {
        Activity gallery = AppDriver.launch();
        Menu menu = AppDriver.optionsMenu(gallery);
        gallery.onOptionsItemSelected(AppDriver.menuItem(menu, "Rate this app"));
        Intent store = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.mivorio.dev554305.app734553"), store.getData());

        // Only a browser for this exact web page is registered, so nothing resolves the market:
        // URI.
        AppDriver.installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_PAGE)), "browser");
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity resolves, which drives the fallback.
        shadowOf(AppDriver.app()).checkActivities(true);
        gallery.onOptionsItemSelected(AppDriver.menuItem(menu, "Rate this app"));
        assertEquals(Uri.parse(STORE_WEB_PAGE), AppDriver.nextStarted().getData());
    }

    @Test
    public void upShowsOnEveryPageButTheHomePageAndLeadsBack() {
        // A freshly launched home page must not show Up.
        assertFalse(hasUp(AppDriver.launch()));
        Activity gallery = AppDriver.launch();
        gallery.onOptionsItemSelected(AppDriver.menuItem(AppDriver.optionsMenu(gallery), "About"));
        Activity page = AppDriver.open(AppDriver.nextStarted());
        assertTrue(hasUp(page));
        // The photo viewer from GalleryTest also shows Up.
        assertTrue(hasUp(GalleryTest.viewerAt(0).get()));

        // android.R.id.home is the item id that the action bar's Up button delivers.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }

    /**
     * Tests the DISPLAY_HOME_AS_UP bit of the support action bar; an activity without a support
     * action bar would fail here with a NullPointerException.
     */
    private static boolean hasUp(Activity activity) {
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        return (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }
}
