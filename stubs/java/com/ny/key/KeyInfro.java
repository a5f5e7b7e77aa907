// Stand-in for the key service SDK (com.ny.key), which cannot be had here: the SDK and its server are not available.
// There is no key service: every request reports failure to its callback.
package com.ny.key;

public final class KeyInfro {
    private KeyInfro() {}

    public static void getAcccount(String appId, boolean debug, String appSecret, AccountCallBack callBack) {
        if (callBack != null) callBack.error();
    }
}
