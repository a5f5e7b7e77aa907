// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
package com.androidx.plate.callback;

public abstract class WorkCallBack {
    public abstract void onFinish();
}
