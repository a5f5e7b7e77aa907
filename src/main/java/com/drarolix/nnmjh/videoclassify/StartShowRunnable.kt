/*
 * Disables the holder's background view and shows the overlay layout, a state that the reset
 * runnables later undo.
 */
package com.drarolix.nnmjh.videoclassify

import android.view.View
import android.widget.LinearLayout
import com.xd.callshow.crazyflash.R

class StartShowRunnable(private val fragment: VideoClassifyFragment) : Runnable {
    override fun run() {
        fragment.mHolder?.iv_bg?.isEnabled = false
        fragment.view!!.findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.VISIBLE
    }
}
