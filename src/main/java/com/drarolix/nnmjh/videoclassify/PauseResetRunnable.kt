/*
 * Re-enables the holder's background view and hides the overlay layout that StartShowRunnable
 * makes visible. The view!! throws if the fragment's view is gone.
 */
package com.drarolix.nnmjh.videoclassify

import android.view.View
import android.widget.LinearLayout
import com.xd.callshow.crazyflash.R

class PauseResetRunnable(private val fragment: VideoClassifyFragment) : Runnable {
    override fun run() {
        fragment.mHolder?.iv_bg?.isEnabled = true
        fragment.view!!.findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
    }
}
