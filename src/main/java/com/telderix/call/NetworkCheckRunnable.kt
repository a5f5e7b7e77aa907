/*
 * Ends a busy state by first showing a toast if there is no connection, then re-enabling the
 * background image and hiding the overlay layout.
 */
package com.telderix.call

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.tools.network.isInternetAvailable
import com.xd.callshow.crazyflash.R

class NetworkCheckRunnable(
    private val fragment: VideoClassifyFragment
) : Runnable {
    override fun run() {
        if (!isInternetAvailable()) {
            Toast.makeText(fragment.requireContext(), "网络连接异常！", Toast.LENGTH_LONG).show()
        }
        // These two steps run whether or not the toast was shown, so the view is unlocked either
        // way.
        fragment.mHolder?.iv_bg?.isEnabled = true
        fragment.requireView().findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
    }
}
