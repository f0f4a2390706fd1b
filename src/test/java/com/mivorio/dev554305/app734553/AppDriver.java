/*
 * Test helpers that run the app under Robolectric the way a user would: they launch from the
 * manifest's launcher intent and then open whatever activity the app last asked to start.
 * controller builds and fully sets up the named activity, then drains the main looper so that
 * posted work has run before any assertion. Other helpers fake an external app for an intent, take
 * started intents, build a page's options menu, and poll until asynchronous Glide loads land.
 */
package com.mivorio.dev554305.app734553;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.function.BooleanSupplier;

/** Drives the app as a user does: from the launcher, through the intents its pages start. */
final class AppDriver {

    private AppDriver() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER. */
    static Activity launch() {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Opens the activity that an intent started by the app names. */
    static Activity open(Intent intent) {
        return controller(intent).get();
    }

    static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            // The intent must name a component, as the explicit intents the app builds do; an
            // implicit intent has no component and would throw a NullPointerException here.
            Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(page, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            // A started class that is missing from the test classpath fails the test instead of
            // leaking a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Installs another app whose activity takes the intent. */
    static void installAppFor(Intent intent, String packageName) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.applicationInfo = new ApplicationInfo();
        // The activity and its application share the given package, and the activity is named from
        // it, so package p yields the activity p.Main.
        app.activityInfo.packageName = app.activityInfo.applicationInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Main";
        // From here on, resolving the intent finds this app, so any code that checks for a handler
        // sees one.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    static Intent nextStarted() {
        // Each call takes one intent from the application's queue of started activities and
        // returns null once the queue is empty.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The options menu of a page, as it builds it. */
    static Menu optionsMenu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        // Only onCreateOptionsMenu runs, not onPrepareOptionsMenu, so items keep the state they
        // were created with.
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    static MenuItem menuItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares the text whatever the CharSequence type of the title,
            // including styled text.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as Glide's loads finish on other threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms each, about five seconds, run before the final assertion
        // fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
