/*
 * Publishes the running Application through a static field set in onCreate, so getInstance returns
 * null for any code that runs before the application is created.
 */
package com.mivorio.dev554305.app734553;

import android.app.Application;

/**
 * The application; keeps its instance for code that has no context of its own.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
