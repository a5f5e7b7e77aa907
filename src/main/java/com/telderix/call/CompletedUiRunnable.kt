/*
 * Posted work that finishes a step on VideoClassifyFragment. It re-enables the fragment's
 * background view and hides one layout. It then passes the video save path and ring save path for
 * the current bean to VideoProcessor.separateMp4. The listener continues with toSetCall on a true
 * result and shows a toast otherwise.
 */
package com.telderix.call

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.download.DownloadHelper
import com.drarolix.nnmjh.videoclassify.VideoProcessor
import com.xd.callshow.crazyflash.R

class CompletedUiRunnable(
    private val fragment: VideoClassifyFragment
) : Runnable {
    /**
     * Restores the UI before downloading. The callback then checks permissions on success or shows
     * a failure toast.
     */
    override fun run() {
        // Skipped when mHolder is null.
        fragment.mHolder?.iv_bg?.isEnabled = true
        // requireView throws when the fragment has no view, so this must run while the fragment is
        // attached.
        fragment.requireView().findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.GONE

        // Path and name both derive from the current bean's url, which may be null.
        VideoProcessor.separateMp4(
            DownloadHelper.getVideoSavePath(fragment.mVideoBean?.url),
            DownloadHelper.getRingSavePath(fragment.mVideoBean?.url),
            object : VideoProcessor.Listener {
                override fun onResult(status: Boolean?) {
                    if (status!!) {
                        fragment.toSetCall()
                    } else {
                        // requireContext likewise needs the fragment to still be attached when the
                        // result arrives.
                        Toast.makeText(fragment.requireContext(), "视频处理失败！", Toast.LENGTH_LONG).show()
                    }
                }
            }
        )
    }
}
