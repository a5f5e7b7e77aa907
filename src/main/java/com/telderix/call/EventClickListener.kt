/*
 * Handles a click by showing a long toast and stopping when there is no connection. Otherwise it
 * shows an ad through showLuckAd, and its completion block logs an analytics event, saves a click
 * flag and refreshes the fragment status.
 */
package com.telderix.call

import android.widget.Toast
import app.util.common.SpUtils
import app.util.common.ViewClickHelper
import app.util.common.showLuckAd
import com.tools.network.isInternetAvailable
import com.umeng.analytics.MobclickAgent

class EventClickListener(
    private val fragment: VideoClassifyFragment
) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        if (!isInternetAvailable()) {
            Toast.makeText(fragment.requireContext(), "网络连接异常！", Toast.LENGTH_LONG).show()
            // Returning here keeps the ad, the event and the flag from running while offline.
            return
        }

        val activity = fragment.requireActivity()

        // The event, statistic and permission dialog run only when CommonUtils invokes this
        // block.
        showLuckAd(activity) {
            MobclickAgent.onEvent(fragment.requireContext(), "yl")
            SpUtils.put("VideoClick", true)
            fragment.initStatus()
        }
    }
}
