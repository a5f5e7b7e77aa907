package com.drarolix.nnmjh.videoclassify

import com.common.util.ClickUtils

/**
 * Identical behaviour to CallClickListener: sets type "call", then checks permission.
 */
class SecondCallClickListener(private val fragment: VideoClassifyFragment) : ClickUtils.OnEvent {
    override fun onEventClick() {
        fragment.type = "call"
        fragment.checkAndRequestPermission()
    }
}
