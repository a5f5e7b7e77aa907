/*
 * Handles the result of video separation. True continues to toSetCall on the fragment, and false
 * shows a long failure toast.
 */
package com.drarolix.nnmjh.videoclassify

import android.widget.Toast

class SeparateResultListener(private val fragment: VideoClassifyFragment) : VideoProcessor.Listener {
    override fun onResult(result: Boolean?) {
        // The !! throws if the processor reports null.
        if (result!!) {
            fragment.toSetCall()
        } else {
            Toast.makeText(fragment.requireContext(), "视频处理失败！", Toast.LENGTH_LONG).show()
        }
    }
}
