// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
package com.androidx.provider.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.androidx.utils.PlateInsideActivityUtil;

public final class CoreWorker {
    private static Context appContext;

    private CoreWorker() {}

    /**
     * Keeps the application context (PlateStringUtils reads strings through it) and registers the SDK's activity
     * stack (PlateInsideActivityUtil) for that application's activities.
     */
    public static void init(Context context) {
        if (context == null) return;
        Context app = context.getApplicationContext();
        if (app != appContext && app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(PlateInsideActivityUtil.getInstance());
        }
        appContext = app;
    }

    /** Nothing to preload: no ad network here. */
    public static void pre(Activity activity) { if (appContext == null && activity != null) init(activity); }

    public static Context getContext() { return appContext; }
}
