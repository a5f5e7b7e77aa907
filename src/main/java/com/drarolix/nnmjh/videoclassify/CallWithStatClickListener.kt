/*
 * On click, logs a Umeng analytics event first, then sets the fragment's pending action to "call"
 * and has the fragment check and request permission.
 */
package com.drarolix.nnmjh.videoclassify

import app.util.common.ViewClickHelper
import com.umeng.analytics.MobclickAgent

class CallWithStatClickListener(private val fragment: VideoClassifyFragment) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        MobclickAgent.onEvent(fragment.requireContext(), "szldx")
        fragment.type = "call"
        fragment.checkAndRequestPermission()
    }
}
