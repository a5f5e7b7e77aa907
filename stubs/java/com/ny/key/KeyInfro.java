// Stand-in for the key service SDK (com.ny.key), which cannot be had here: the SDK and its server are not available.
// The key service hands the app its API keys (no licence check). This stand-in makes them from the app id and secret
// that the caller passes: the catalogue key (callshowInfro) and Baidu's ak/sk (baiduInfro); without both, error().
package com.ny.key;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class KeyInfro {
    private KeyInfro() {}

    public static void getAcccount(String appId, boolean debug, String appSecret, AccountCallBack callBack) {
        if (callBack == null) return;
        if (appId == null || appId.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            callBack.error();
            return;
        }
        callBack.callshowInfro(key("callshow", appId, appSecret));
        callBack.baiduInfro(key("ak", appId, appSecret), key("sk", appId, appSecret));
    }

    private static String key(String kind, String appId, String appSecret) {
        String text = kind + ":" + appId + ":" + appSecret;
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
