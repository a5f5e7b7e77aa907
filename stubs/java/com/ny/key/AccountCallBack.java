// Stand-in for the key service SDK (com.ny.key), which cannot be had here: the SDK and its server are not available.
// An interface, as app/util/common/CommonUtils.kt uses it (object : AccountCallBack {...}); every method is optional.
package com.ny.key;

public interface AccountCallBack {
    default void callshowInfro(String key) {}
    default void baiduInfro(String ak, String sk) {}
    default void error() {}
}
