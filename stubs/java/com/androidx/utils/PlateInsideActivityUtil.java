// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
// The SDK pops its own (ad) activities here; none are ever opened in this stand-in, so there is nothing to finish.
package com.androidx.utils;

public final class PlateInsideActivityUtil {
    private static final PlateInsideActivityUtil INSTANCE = new PlateInsideActivityUtil();

    private PlateInsideActivityUtil() {}

    public static PlateInsideActivityUtil getInstance() { return INSTANCE; }

    public void popAllActivity() {}
}
