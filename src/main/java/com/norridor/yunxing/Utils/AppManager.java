/*
 * Once registered as lifecycle callbacks, keeps a list of live activities, adding each on create
 * and removing it on destroy, and looks them up by exact class; the other callbacks do nothing.
 */
package com.norridor.yunxing.Utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens, kept from the activity lifecycle.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private final List<Activity> activities = new ArrayList<>();

    /** Closes every open screen of the class. */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy, so changes to the live list cannot break the loop; getClass() == cls
        // matches the exact class only, not its subclasses.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /** The open screen of the class, or null. */
    public Activity getActivity(Class<?> cls) {
        // When several activities of the class are open, the one created first is returned.
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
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
}
