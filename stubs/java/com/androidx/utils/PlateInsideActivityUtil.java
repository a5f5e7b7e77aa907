// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
// The SDK's activity stack: CoreWorker.init registers it for the app's activity callbacks; popAllActivity finishes every
// activity of the app that is still open (the app leaves).
package com.androidx.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class PlateInsideActivityUtil implements Application.ActivityLifecycleCallbacks {
    private static final PlateInsideActivityUtil INSTANCE = new PlateInsideActivityUtil();

    private final List<Activity> activities = new ArrayList<>();

    private PlateInsideActivityUtil() {}

    public static PlateInsideActivityUtil getInstance() { return INSTANCE; }

    public void popAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { activities.add(activity); }
    @Override public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
