/*
 * Fetches one list of sub-columns from the host service and installs it as the tabs of a
 * ClassifyVideoActivity. It selects the first remaining tab and loads its content. The activity's
 * subColumns, subid and selectedPosition are shared state: load seeds them, and the tab click
 * listener rewrites them before calling checkNetworkLoad again. Failures other than cancellation
 * switch the screen to the error layout.
 */
package com.app.ring

import android.view.View
import android.widget.LinearLayout
import app.util.common.showLuckAd
import com.xd.callshow.ringtone.model.ListResponse as ColumnResponse
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.crazyflash.R
import com.network.host.HostClientConfig
import java.util.UUID
import kotlinx.coroutines.CancellationException

class LoadChannelsTask(private val accessKey: String, private val activity: ClassifyVideoActivity) {

    suspend fun load() {
        try {
            val hostService = HostClientConfig(5).service
            val param: MutableMap<String, Any> = HashMap()
            param["a"] = accessKey
            param["id"] = "324821"
            param["px"] = 0
            param["ps"] = 20
            // Each call sends a fresh 32-character hex token, the UUID with its dashes stripped.
            param["tc"] = UUID.randomUUID().toString().replace("-", "")
            // If data or cols is null, the block is skipped and the screen is left unchanged, with
            // no error layout.
            hostService.queryColumnSub(param).data?.cols?.run {
                // The carousel and Douyin hot-song columns are not shown as tabs
                activity.subColumns = filter { it.name != "轮播图" }
                activity.subColumns = activity.subColumns!!.filter { it.name != "抖音热歌" }
                // If filtering leaves no columns, this index throws, and the catch below shows
                // the error layout.
                activity.subColumns!![0].selected = true
                activity.subid = activity.subColumns!![0].id
                // filter returns an ArrayList, so this cast to a mutable list succeeds.
                activity.subAdapter?.setNewInstance(activity.subColumns as MutableList<ColumnResponse.Data.Col>?)
                // Runs only after subid holds the first column's id, so the first load targets
                // that column.
                activity.checkNetworkLoad()
                activity.subAdapter?.setOnItemClickListener { _, _, position ->
                    showLuckAd(activity) { }
                    // Tapping the already-selected tab still shows the ad, but triggers no reload.
                    if (activity.selectedPosition == position) {
                        return@setOnItemClickListener
                    }

                    if (activity.isPlaying()) {
                        activity.pauseAudio()
                    }

                    activity.selectedPosition = position
                    activity.subid = activity.subColumns!![position].id
                    // Recomputes every flag, so the previously selected tab is cleared. Columns
                    // sharing the tapped id would also be marked.
                    activity.subColumns!!.forEach { sc -> sc.selected = sc.id == activity.subid }
                    activity.p = 0
                    activity.checkNetworkLoad()
                    activity.subAdapter?.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            // Every failure but a cancelled load (the screen was closed) switches to the error
            // layout.
            if (e !is CancellationException) {
                activity.findViewById<SmartRefreshLayout>(R.id.yklgac_gvigpbp_ssvysbd)?.visibility = View.GONE
                // The !! means a missing view throws from inside the catch block.
                activity.findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl)!!.visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg)!!.visibility = View.GONE
            }
        }
    }
}
