// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
// Ad status callbacks; every one is optional to override.
package com.androidx.provider.observer;

public class LuckStatusObserver {
    public void onShow() {}
    public void onClose() {}
    public void onError() {}
    public void onRewardFinish(int code, String msg) {}
}
