// Stand-in for the IPD DSP ad SDK, which cannot be had here: the SDK is not served by any registry.
// An ad response as the trackers read it: its report parameters (b()), expose URLs (o) and click URLs (p). No ad responses exist here.
package com.ipd.dsp.internal.d1;

import java.util.HashMap;
import java.util.Map;

public class d {
    public String[] o;
    public String[] p;

    /** A fresh, mutable map of the report parameters. */
    public Map<String, Object> b() { return new HashMap<>(); }
}
