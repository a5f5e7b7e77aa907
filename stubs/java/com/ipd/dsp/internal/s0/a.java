// Stand-in for the IPD DSP ad SDK, which cannot be had here: the SDK is not served by any registry.
// Which side an aspect-ratio view keeps fixed.
package com.ipd.dsp.internal.s0;

public enum a {
    DATUM_AUTO, DATUM_WIDTH, DATUM_HEIGHT
}
