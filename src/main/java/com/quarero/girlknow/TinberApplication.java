/*
 * Keeps a process-wide reference to the Application and a list of live activities, maintained
 * through lifecycle callbacks, so other code can reach resources and finish every open activity at
 * once. getInstance returns null until onCreate has run, and the static helpers that read it
 * depend on that order.
 */
package com.quarero.girlknow;

import android.app.*;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TinberApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static TinberApplication sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static TinberApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public void finishAllActivity() {
        // Loops over a copy because finishing can lead to onActivityDestroyed removing entries
        // from the live list.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities are added in creation order and removed on destroy, so the list holds those
        // not yet destroyed.
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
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
