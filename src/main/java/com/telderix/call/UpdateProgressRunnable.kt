package com.telderix.call

import android.widget.TextView
import app.progress.dialog.ProgressSource
import com.xd.callshow.crazyflash.R

class UpdateProgressRunnable(
    private val fragment: VideoClassifyFragment,
    private val progressSource: ProgressSource?,
) : Runnable {
    override fun run() {
        fragment.viewHolder?.tvShow?.isEnabled = false
        // Keeps tvShow disabled while ddho_kjxxi shows the progress as whole-number percent text.
        fragment.requireView().findViewById<TextView>(R.id.ddho_kjxxi).text = "${progressSource?.progress?.toInt()}%"
    }
}
