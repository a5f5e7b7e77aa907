/*
 * Keeps the background image disabled and writes the download task's percent, truncated to an
 * integer, into a progress text view.
 */
package com.telderix.call

import android.widget.TextView
import downloader.model.task.DownloadTask
import com.xd.callshow.crazyflash.R

class UpdateProgressRunnable(
    private val fragment: VideoClassifyFragment,
    private val progressSource: DownloadTask?,
) : Runnable {
    override fun run() {
        fragment.mHolder?.iv_bg?.isEnabled = false
        // With no task or percent, the text reads null%, because the template prints null.
        fragment.requireView().findViewById<TextView>(R.id.ddho_kjxxi).text = "${progressSource?.percent?.toInt()}%"
    }
}
