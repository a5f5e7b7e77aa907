package com.telderix.call

import app.ui.dialog.ViewClickHelper

class CallClickListener2(
    private val fragment: VideoClassifyFragment
) : ViewClickHelper.Listener {
    /**
     * Same as CallClickListener: records "call", then starts data initialisation.
     */
    override fun onEventClick() {
        fragment.recordClick("call")
        fragment.runInitData()
    }
}
