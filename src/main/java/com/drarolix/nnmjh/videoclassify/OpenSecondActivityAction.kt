/*
 * Starts the activity imported here as LocalSetActivity from the fragment's activity through Anko,
 * without any intent extras.
 */
package com.drarolix.nnmjh.videoclassify

import org.jetbrains.anko.startActivity
import com.telderix.call.LocalVideoActivity as LocalSetActivity

class OpenSecondActivityAction(private val fragment: VideoClassifyFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().startActivity<LocalSetActivity>()
    }
}
