package com.telderix.call

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.progress.dialog.VideoUrlUtils
import app.util.VideoDownloader
import com.xd.callshow.crazyflash.R

class PlayVideoRunnable(
    private val fragment: VideoClassifyFragment
) : Runnable {
    /**
     * Restores the UI before downloading. The callback then checks permissions on success or shows
     * a failure toast.
     */
    override fun run() {
        fragment.viewHolder?.tvShow?.isEnabled = true
        fragment.requireView().findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.GONE

        // Path and name both derive from the current bean's url, which may be null.
        VideoDownloader.download(
            VideoUrlUtils.getFilePath(fragment.getCurrentVideoBean()?.url),
            VideoUrlUtils.getFileName(fragment.getCurrentVideoBean()?.url),
            object : VideoDownloader.Callback {
                override fun onProcessResult(status: Boolean?) {
                    if (status!!) {
                        fragment.runCheckPermission()
                    } else {
                        Toast.makeText(fragment.requireContext(), "视频处理失败！", Toast.LENGTH_LONG).show()
                    }
                }
            }
        )
    }
}
