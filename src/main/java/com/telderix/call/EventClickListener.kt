package com.telderix.call

import android.widget.Toast
import app.ui.dialog.AppStatistics
import app.ui.dialog.ViewClickHelper
import app.util.DialogHelper
import com.brivono.city2.isInternetAvailable
import com.umeng.analytics.MobclickAgent

class EventClickListener(
    private val fragment: VideoClassifyFragment
) : ViewClickHelper.Listener {
    override fun onEventClick() {
        // Offline taps stop here with a toast, and no dialog is shown.
        if (!isInternetAvailable()) {
            Toast.makeText(fragment.requireContext(), "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }

        val activity = fragment.requireActivity()

        // The event, statistic and permission dialog run only when DialogHelper invokes this
        // block.
        DialogHelper.showDialog(activity) {
            MobclickAgent.onEvent(fragment.requireContext(), "yl")
            AppStatistics.record("VideoClick", true)
            fragment.showPermissionDialog()
        }
    }
}
