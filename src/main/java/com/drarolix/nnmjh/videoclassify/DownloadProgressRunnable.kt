/*
 * Keeps the background view disabled and writes the task's percent, truncated by toInt, into the
 * text view. For example, 42.7 shows as "42%" and a null task shows as "null%".
 */
package com.drarolix.nnmjh.videoclassify

import android.widget.TextView
import downloader.model.task.DownloadTask
import com.xd.callshow.crazyflash.R

class DownloadProgressRunnable(private val fragment: VideoClassifyFragment, private val downloadTask: DownloadTask?) : Runnable {
    override fun run() {
        fragment.mHolder?.iv_bg?.isEnabled = false
        fragment.view!!.findViewById<TextView>(R.id.ddho_kjxxi).text = "${downloadTask?.percent?.toInt()}%"
    }
}
