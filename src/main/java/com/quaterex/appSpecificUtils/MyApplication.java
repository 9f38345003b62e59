/*
 * Holds the application context statically for code that has no context of its own, starts a fresh
 * CurrentSession when the process starts, and saves settings and profile each time any activity
 * stops.
 */
package com.quaterex.appSpecificUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class MyApplication extends Application {
    private static Context context;

    /**
     * Null until onCreate below has run.
     */
    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Clears the static match maps and reloads the saved settings and profile, so nothing from
        // an earlier session stays.
        CurrentSession.init(context);
        // Settings and profile fields are also changed in place (e.g. the e-mail subscription), so
        // they are saved whenever an activity leaves the screen.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                CurrentSession.getCI().saveSettingData();
                CurrentSession.getCI().saveProfile();
            }

            // The remaining callbacks are required by the interface and do nothing.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
