// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
// The SDK's resource ids point at the app's own resources.
package com.androidx.provider;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int vlwex_itljl_sltu = com.xd.callshow.crazyflash.R.string.vlwex_itljl_sltu;
    }
}
