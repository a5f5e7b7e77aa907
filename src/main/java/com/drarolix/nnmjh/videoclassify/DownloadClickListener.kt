package com.drarolix.nnmjh.videoclassify

import com.common.util.ClickUtils

class DownloadClickListener(private val fragment: VideoClassifyFragment) : ClickUtils.OnEvent {
    override fun onEventClick() {
        // Sets type before checkAndRequestPermission, so that call sees "download".
        fragment.type = "download"
        fragment.checkAndRequestPermission()
    }
}
