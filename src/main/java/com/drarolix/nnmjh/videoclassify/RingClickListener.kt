/*
 * Two click listeners for the video classify screen: each stores its flow name in the fragment's
 * type and only then calls checkAndRequestPermission, so the value is in place before the check
 * starts.
 */
package com.drarolix.nnmjh.videoclassify

import app.util.common.ViewClickHelper

/** tv_ring_zz: the video's sound as the ringtone (type "ring": download, split, write-settings, RingtoneSetter). */
class RingClickListener(private val fragment: VideoClassifyFragment) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        fragment.type = "ring"
        fragment.checkAndRequestPermission()
    }
}

/** tv_video_zz: a video of the phone as the call show (type "video": LocalVideoActivity for a result). */
class LocalVideoClickListener(private val fragment: VideoClassifyFragment) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        fragment.type = "video"
        fragment.checkAndRequestPermission()
    }
}
