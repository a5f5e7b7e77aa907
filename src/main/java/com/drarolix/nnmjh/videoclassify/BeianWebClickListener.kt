package com.drarolix.nnmjh.videoclassify

import com.app.main.web.WebHelper
import com.common.util.ClickUtils

class BeianWebClickListener(private val fragment: VideoClassifyFragment) : ClickUtils.OnEvent {
    override fun onEventClick() {
        // Opens the ICP record-query page through WebHelper with the title 备案.
        WebHelper.showWeb1(fragment.requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案", 1)
    }
}
