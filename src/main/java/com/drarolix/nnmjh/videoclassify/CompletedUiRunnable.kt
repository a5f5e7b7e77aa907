/*
 * Restores the UI by re-enabling the background view and hiding the overlay, then hands the
 * current video's saved file to VideoProcessor.separateMp4.
 */
package com.drarolix.nnmjh.videoclassify

import android.view.View
import android.widget.LinearLayout
import app.download.DownloadHelper
import com.xd.callshow.crazyflash.R

class CompletedUiRunnable(private val fragment: VideoClassifyFragment) : Runnable {
    override fun run() {
        fragment.mHolder?.iv_bg?.isEnabled = true
        fragment.view!!.findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
        // Both paths come from the same mVideoBean url, and SeparateResultListener receives the
        // outcome.
        VideoProcessor.separateMp4(
            DownloadHelper.getVideoSavePath(fragment.mVideoBean?.url),
            DownloadHelper.getRingSavePath(fragment.mVideoBean?.url),
            SeparateResultListener(fragment)
        )
    }
}
