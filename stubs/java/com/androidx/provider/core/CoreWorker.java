// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
package com.androidx.provider.core;

import android.app.Activity;
import android.content.Context;

public final class CoreWorker {
    private static Context appContext;

    private CoreWorker() {}

    /** Keeps the application context (PlateStringUtils reads strings through it). */
    public static void init(Context context) { if (context != null) appContext = context.getApplicationContext(); }

    /** Nothing to preload: no ad network here. */
    public static void pre(Activity activity) { if (appContext == null && activity != null) init(activity); }

    public static Context getContext() { return appContext; }
}
