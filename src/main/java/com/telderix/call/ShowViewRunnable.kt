/*
 * Disables the holder's background image, if present, and shows the overlay layout, until a reset
 * runnable reverses both; requireView throws without a view.
 */
package com.telderix.call

import android.view.View
import android.widget.LinearLayout
import com.xd.callshow.crazyflash.R

class ShowViewRunnable(
    private val fragment: VideoClassifyFragment
) : Runnable {
    override fun run() {
        fragment.mHolder?.iv_bg?.isEnabled = false
        fragment.requireView().findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.VISIBLE
    }
}
