/*
 * On click, marks the fragment's action as a call and then starts its permission check.
 */
package com.telderix.call

import app.util.common.ViewClickHelper

class CallClickListener2(
    private val fragment: VideoClassifyFragment
) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        fragment.type = "call"
        fragment.checkAndRequestPermission()
    }
}
