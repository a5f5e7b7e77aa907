// Stand-in for the Umeng analytics SDK, which cannot be had here: the SDK and its servers are not available. Events are dropped.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {}

    public static void onEvent(Context context, String eventId) {}
}
