/*
 * On click, sets the fragment's pending action to "download", then asks the fragment to check and
 * request permission.
 */
package com.drarolix.nnmjh.videoclassify

import app.util.common.ViewClickHelper

class DownloadClickListener(private val fragment: VideoClassifyFragment) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        fragment.type = "download"
        fragment.checkAndRequestPermission()
    }
}
