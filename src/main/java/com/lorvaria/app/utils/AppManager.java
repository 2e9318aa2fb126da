/*
 * Keeps one list of the app's live activities, kept current by lifecycle callbacks. A created
 * activity is added and a destroyed one is removed. finishActivity closes every live activity of
 * one class. getInstance registers the callbacks again whenever BaseApplication.getInstance()
 * returns a different non-null application, so an instance made before the application exists
 * starts tracking on a later call.
 */
package com.lorvaria.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorvaria.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens so that a flow can close the screens it went through (e.g. all the
 * login screens once the user is signed in). It follows the activities through the application's
 * lifecycle callbacks, registered when the instance is first made (BaseApplication.onCreate should
 * call getInstance() so that every screen is seen).
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static AppManager instance;
    /**
     * In creation order and without duplicates, since addActivity checks contains. Every access
     * goes through synchronized methods.
     */
    private final List<Activity> activities = new ArrayList<>();
    /** The application whose callbacks it is registered with (a test host makes a new one per test). */
    private Application registered;

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        // Registers only when the current application is not null and is not the one already
        // registered, so repeated calls never add the callbacks twice to the same application.
        if (instance.registered != BaseApplication.getInstance() && BaseApplication.getInstance() != null) {
            BaseApplication.getInstance().registerActivityLifecycleCallbacks(instance);
            instance.registered = BaseApplication.getInstance();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen of that class. */
    public synchronized void finishActivity(Class<?> cls) {
        // Iterates over a copy because matching entries are removed inside the loop. The match is
        // on the exact class, so subclasses are left open. When the activity is destroyed later,
        // the second remove finds nothing.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                // An activity already finishing is only dropped from the list, not finished again.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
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
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }
}
