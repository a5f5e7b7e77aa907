// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
package com.androidx.basis;

public final class BasisTask {
    private BasisTask() {}

    public static boolean isTotalWOnoff() { return false; }
    public static boolean isInsideLOnoff() { return false; }
}
