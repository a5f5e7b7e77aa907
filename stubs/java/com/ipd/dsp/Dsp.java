// Stand-in for the IPD DSP ad SDK, which cannot be had here: the SDK is not served by any registry. Debug logging is off.
package com.ipd.dsp;

public final class Dsp {
    private Dsp() {}

    public static boolean isDebugLogEnable() { return false; }
}
