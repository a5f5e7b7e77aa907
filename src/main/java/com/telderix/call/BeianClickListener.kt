package com.telderix.call

import app.ui.dialog.ViewClickHelper
import app.util.BrowserHelper

class BeianClickListener(
    private val fragment: VideoClassifyFragment
) : ViewClickHelper.Listener {
    /**
     * Opens the beian record-query page through BrowserHelper with the given title.
     */
    override fun onEventClick() {
        BrowserHelper.openUrl(
            fragment.requireActivity(),
            "https://beian.miit.gov.cn/#/Integrated/recordQuery",
            "备案",
            1
        )
    }
}
