/*
 * Five click handlers for VideoListActivity's buttons. Every handler except preview stores the job
 * in activity.type and then calls checkAndRequestPermission. That order must be kept so the
 * permission flow sees the intended job. Preview instead needs a network, records an analytics
 * event and sets the VideoClick flag before initStatus runs.
 */
package com.telderix.call

import android.widget.Toast
import app.util.common.SpUtils
import app.util.common.ViewClickHelper
import com.tools.network.isInternetAvailable
import com.umeng.analytics.MobclickAgent

/** tv_show: preview, the incoming-call panel over the video ("VideoClick"). */
class PreviewClickListener(private val activity: VideoListActivity) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        // An offline tap stops here with a toast, before the event is counted or the flag is
        // written.
        if (!isInternetAvailable()) {
            Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }
        MobclickAgent.onEvent(activity, "yl")
        // Stored in preferences, so the flag outlives this screen.
        SpUtils.put("VideoClick", true)
        activity.initStatus()
    }
}

/** tv_set: set as call show, counted as "szldx". */
class SetCallClickListener(private val activity: VideoListActivity) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        // Counted before the permission check, so taps whose permission is later refused are
        // counted as well.
        MobclickAgent.onEvent(activity, "szldx")
        activity.type = "call"
        activity.checkAndRequestPermission()
    }
}

/** iv_accept: set as call show. */
class AcceptClickListener(private val activity: VideoListActivity) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        activity.type = "call"
        activity.checkAndRequestPermission()
    }
}

/** tv_downlaod_video: download only. */
class DownloadOnlyClickListener(private val activity: VideoListActivity) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        // The only handler that sets download rather than call.
        activity.type = "download"
        activity.checkAndRequestPermission()
    }
}

/** iv_refuse: set as call show, like accept. */
class RefuseClickListener(private val activity: VideoListActivity) : ViewClickHelper.OnEventClickListener {
    override fun onEventClick() {
        activity.type = "call"
        activity.checkAndRequestPermission()
    }
}
