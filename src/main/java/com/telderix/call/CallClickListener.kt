package com.telderix.call

import app.ui.dialog.ViewClickHelper

class CallClickListener(
    private val fragment: VideoClassifyFragment
) : ViewClickHelper.Listener {
    /**
     * Records the click under "call" before starting data initialisation.
     */
    override fun onEventClick() {
        fragment.recordClick("call")
        fragment.runInitData()
    }
}
