/*
 * Shows a long network-error toast when no connection is available, then re-enables the background
 * view and hides the overlay layout.
 */
package com.drarolix.nnmjh.videoclassify

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.tools.network.isInternetAvailable
import com.xd.callshow.crazyflash.R

class ErrorResetRunnable(private val fragment: VideoClassifyFragment) : Runnable {
    override fun run() {
        if (!isInternetAvailable()) {
            Toast.makeText(fragment.requireContext(), "网络连接异常！", Toast.LENGTH_LONG).show()
        }
        // This reset runs whether or not the toast appeared, so the screen is usable again after
        // either path.
        fragment.mHolder?.iv_bg?.isEnabled = true
        fragment.view!!.findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
    }
}
