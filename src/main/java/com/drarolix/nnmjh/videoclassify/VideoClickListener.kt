/*
 * On click, the listener stops with a long toast when offline. Otherwise it shows the luck ad and
 * passes VideoClickAdLambda as the follow-up.
 */
package com.drarolix.nnmjh.videoclassify

import android.widget.Toast
import app.util.common.ViewClickHelper
import com.tools.network.isInternetAvailable
import app.util.common.showLuckAd as loadInter

class VideoClickListener(private val fragment: VideoClassifyFragment) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        if (!isInternetAvailable()) {
            Toast.makeText(fragment.requireContext(), "网络连接异常！", Toast.LENGTH_LONG).show()
            // Returning here skips the ad, so the analytics event, the VideoClick flag and
            // initStatus all stay untouched.
            return
        }
        loadInter(fragment.requireActivity(), VideoClickAdLambda(fragment))
    }
}
