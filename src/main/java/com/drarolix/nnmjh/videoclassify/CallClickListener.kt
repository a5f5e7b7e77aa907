package com.drarolix.nnmjh.videoclassify

import com.common.util.ClickUtils

class CallClickListener(private val fragment: VideoClassifyFragment) : ClickUtils.OnEvent {
    override fun onEventClick() {
        // Same as DownloadClickListener but sets type "call" before the permission check.
        fragment.type = "call"
        fragment.checkAndRequestPermission()
    }
}
