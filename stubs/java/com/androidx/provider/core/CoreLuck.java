// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
// No ad is loaded or shown: each request reports "closed" to its observer at once, so the caller goes on.
package com.androidx.provider.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.androidx.plate.user.PlateBean;
import com.androidx.provider.observer.LuckStatusObserver;

public final class CoreLuck {
    private CoreLuck() {}

    /** Native ad: nothing is added to the container. */
    public static void requestN(Activity act, PlateBean bean, ViewGroup container, boolean show, int source) {}

    /** Video / interstitial ad: reports closed at once. */
    public static void requestV(Activity act, PlateBean bean, boolean show, LuckStatusObserver observer) {
        if (observer != null) observer.onClose();
    }

    /** Splash ad: the container stays empty; reports closed at once. */
    public static void requestS(Activity act, PlateBean bean, ViewGroup container, boolean show, LuckStatusObserver observer) {
        if (observer != null) observer.onClose();
    }
}
