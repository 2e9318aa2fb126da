/*
 * Logs every activity lifecycle event under one debug tag, writing the activity's local class name
 * followed by the callback name. It keeps no state and changes no behavior, and it only takes
 * effect once registered on the Application.
 */
package com.lorvaria.app.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class AppLifeCycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * A shared tag so all lifecycle lines can be filtered together in logcat.
     */
    private final String tag = "ActivityRunning";

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // getLocalClassName drops the application package prefix, keeping each log line short.
        Log.d(tag, activity.getLocalClassName() + " onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(tag, activity.getLocalClassName() + " onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(tag, activity.getLocalClassName() + " onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(tag, activity.getLocalClassName() + " onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(tag, activity.getLocalClassName() + " onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.d(tag, activity.getLocalClassName() + " onSaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(tag, activity.getLocalClassName() + " onDestroy");
    }

}
