/*
 * Starts VideoDetailActivity from the fragment's activity through Anko's reified startActivity,
 * without any intent extras.
 */
package com.drarolix.nnmjh.videoclassify

import com.app.main.detail.VideoDetailActivity
import org.jetbrains.anko.startActivity

class OpenActivityAction(private val fragment: VideoClassifyFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().startActivity<VideoDetailActivity>()
    }
}
