/*
 * Opens a record-query web page in the fragment's activity, through the browser helper, when the
 * bound view is clicked.
 */
package com.telderix.call

import app.util.common.ViewClickHelper
import com.app.main.web.WebHelper as BrowserHelper

class BeianClickListener(
    private val fragment: VideoClassifyFragment
) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        BrowserHelper.showWeb1(
            fragment.requireActivity(),
            "https://beian.miit.gov.cn/#/Integrated/recordQuery",
            "备案",
            1
        )
    }
}
