package com.app.ring

import android.view.View
import android.widget.LinearLayout
import app.util.ext.runWithDialog
import com.app.ring.video.model.ColumnResponse
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.crazyflash.R
import com.network.host.HostClientConfig
import java.util.UUID
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException

class LoadChannelsTask(private val channelType: String, private val activity: ClassifyVideoActivity) {

    suspend fun load() {
        try {
            val hostService = HostClientConfig(5).service
            val param: MutableMap<String, Any> = HashMap()
            param["a"] = channelType
            param["id"] = "324821"
            param["px"] = 0
            param["ps"] = 20
            // A new random UUID is sent with each request, with dashes removed, so 36 characters
            // become 32.
            param["tc"] = UUID.randomUUID().toString().replace("-", "")
            // If data or cols is null, the whole block is skipped and no tabs or listener are set.
            hostService.queryColumnSub(param).data?.cols?.run {
                // The carousel and Douyin hot-song columns are not shown as tabs
                activity.setSubColumns(filter { it.name != "轮播图" })
                activity.setSubColumns(activity.getSubColumns()!!.filter { it.name != "抖音热歌" } )
                // If filtering leaves no columns, this index throws, and the catch below leaves
                // the views unchanged.
                activity.getSubColumns()!![0].selected = true
                activity.setSubId(activity.getSubColumns()!![0].id)
                activity.getSubAdapter()?.구를지개지를(activity.getSubColumns() as MutableList<ColumnResponse.Data.Col>?)
                activity.reloadDataList()
                activity.getSubAdapter()?.를개지지구구 { _, _, position ->
                    activity.runWithDialog { }
                    // Tapping the tab that is already current does nothing, so playback is not
                    // paused.
                    if (activity.getPosition() == position) {
                        return@를개지지구구
                    }

                    if (activity.checkPlaybackActive()) {
                        activity.pausePlayback()
                    }

                    activity.setPosition(position)
                    activity.setSubId(activity.getSubColumns()!![position].id)
                    activity.getSubColumns()!!.forEach { sc -> sc.selected = sc.id == activity.getSubId() }
                    // Switching columns always starts from position 0 of the new column.
                    activity.setSubPosition(0)
                    activity.refreshView()
                    activity.getSubAdapter()?.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            // Only timeouts and SSL handshake failures switch to the error layout; other
            // exceptions are swallowed silently.
            if (e is TimeoutException || e is SSLHandshakeException) {
                activity.findViewById<SmartRefreshLayout>(R.id.yklgac_gvigpbp_ssvysbd)?.visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl)!!.visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg)!!.visibility = View.GONE
            }
        }
    }
}
