// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
package com.androidx.utils;

import android.content.Context;

import com.androidx.provider.core.CoreWorker;

public final class PlateStringUtils {
    private PlateStringUtils() {}

    /** The string of that resource id, read through the context given to CoreWorker.init (or the running application). */
    public static String getString(int resId) {
        Context c = CoreWorker.getContext();
        if (c == null) {
            try {
                c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return c == null ? String.valueOf(resId) : c.getString(resId);
    }
}
