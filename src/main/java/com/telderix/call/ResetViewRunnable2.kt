/*
 * Undoes ShowViewRunnable by re-enabling the holder's background image, if present, and hiding the
 * overlay layout; requireView throws without a view.
 */
package com.telderix.call

import android.view.View
import android.widget.LinearLayout
import com.xd.callshow.crazyflash.R

class ResetViewRunnable2(
    private val fragment: VideoClassifyFragment
) : Runnable {
    override fun run() {
        fragment.mHolder?.iv_bg?.isEnabled = true
        fragment.requireView().findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
    }
}
