/*
 * Common base for the app's pages, which fixes the order of setup and turns the options menu into
 * navigation between top-level pages. onCreate sets the theme, adds the detail overrides, and lets
 * the subclass lay out its page before it configures the action bar. The menu lists the titles
 * array, with each item id equal to its index. Selecting an item looks up the same index in the
 * subclass's parent class names array, so the two arrays must line up. openPage loads a class by
 * name and either starts it as an activity or runs it as a link class.
 */
package com.mivorio.dev554305.app734553;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's pages: theme, layout, toolbar, Up navigation and the menu of top-level pages.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Menu group of the top-level page entries; each entry's id is its index in the array. */
    private static final int PAGES_GROUP = 1000;

    /**
     * Extra key under which openPage passes the page path that a started activity should show; the
     * value is null when the menu opens the page.
     */
    static final String NAVIGATION_PAGE = "com.mivorio.dev554305.app734553.NAVIGATION_PAGE";

    /**
     * Tells whether a page's parent can be reached with Up: with the "material" navigation style
     * every page but the first top-level one (the home page) has Up.
     */
    public static class ParentNavigation {
        public boolean isParentReachable(MivorioActivity activity, String navigationStyle) {
            // The home page is recognised because its class name matches the first entry of the
            // parent class names array. Any navigation style other than "material" gives no Up at
            // all.
            return "material".equals(navigationStyle)
                    && !activity.getParentClassNamesArray()[0].equals(activity.getClass().getName());
        }
    }

    /** Lays out the page; called from onCreate. */
    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /** The style laid over the theme of a detail page. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Loads the page's ad again once the ad network is ready; AdBanner's stand-in never asks. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the detail overrides are applied before super.onCreate and the layout,
        // because views inflated before setTheme would keep the previous theme.
        setTheme(ThemeResolver.getThemeId(this));
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        // The support action bar is read only after the layout is set and may be null; when it is
        // null, Up is not configured and the bar is not hidden.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        for (int i = 0; i < titles.length; i++) {
            // The item id is the title's index, and onOptionsItemSelected uses that id to pick the
            // class name at the same index.
            menu.add(PAGES_GROUP, i, Menu.NONE, titles[i]);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only closes this page and returns to whatever started it; the parent is not
            // started anew.
            finish();
            return true;
        }
        if (item.getGroupId() == PAGES_GROUP) {
            // An id beyond the end of the parent class names array would throw here, so that array
            // must be at least as long as the titles array. No page path is passed.
            openPage(this, getParentClassNamesArray()[item.getItemId()], null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a top-level page: an activity (given the page to show, if any), or a link class such
     * as the store page, through its runIntent. Returns false when the class names no such page.
     */
    static boolean openPage(Activity activity, String className, String navigationPage) {
        try {
            // A listed name loads its class. If the class is an Activity, it is started with the
            // page path as an extra. Any other class must have a no-argument constructor and a
            // public runIntent(Context) method.
            final Class<?> page = Class.forName(className);
            if (Activity.class.isAssignableFrom(page)) {
                ActivityLauncher.startActivity(activity,
                        new Intent(activity, page).putExtra(NAVIGATION_PAGE, navigationPage));
            } else {
                page.getMethod("runIntent", android.content.Context.class)
                        .invoke(page.getDeclaredConstructor().newInstance(), activity);
            }
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
