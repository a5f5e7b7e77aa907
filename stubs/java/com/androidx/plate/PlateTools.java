// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
// Every switch says ads are off; config requests finish at once; decryption returns its input unchanged.
package com.androidx.plate;

import com.androidx.plate.callback.WorkCallBack;
import com.androidx.plate.user.PlateBean;

public final class PlateTools {
    public static final String PLATE_ZERO = "plate_zero";
    public static final String PLATE_TWO = "plate_two";
    public static final String PLATE_THREE = "plate_three";
    public static final String PLATE_FOUR = "plate_four";
    public static final String PLATE_SIX = "plate_six";

    private PlateTools() {}

    public static boolean isTotalOnoff() { return false; }
    public static boolean isInsideOnoff() { return false; }
    public static boolean isExistMarker() { return false; }
    public static int getLuckSource() { return 0; }
    /** No ad placements exist here. */
    public static PlateBean getPlateBeanByPID(String pid) { return null; }
    /** Returns its input unchanged: nothing is decoded. */
    public static String decryption(String s) { return s; }
    /** There is no config server: the callback finishes at once, with every switch off. */
    public static void getSeriesConfig(WorkCallBack callBack) { if (callBack != null) callBack.onFinish(); }
    public static void uploadLaunchAndMark() {}
    public static void uploadClickAgree() {}
}
