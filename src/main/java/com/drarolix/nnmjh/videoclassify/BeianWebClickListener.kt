/*
 * On a click event, opens the record query web page titled 备案 inside the hosting fragment's
 * activity.
 */
package com.drarolix.nnmjh.videoclassify

import com.app.main.web.WebHelper
import app.util.common.ViewClickHelper

class BeianWebClickListener(private val fragment: VideoClassifyFragment) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        WebHelper.showWeb1(fragment.requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案", 1)
    }
}
