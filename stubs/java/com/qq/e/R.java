// Stand-in for the GDT (Tencent ad) SDK's R class, which cannot be had here: the SDK is not served by any registry.
// Its resource ids point at the app's own resources.
package com.qq.e;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int app_name = com.xd.callshow.crazyflash.R.string.app_name;
    }
}
