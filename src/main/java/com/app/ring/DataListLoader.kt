/*
 * Extension on ClassifyVideoActivity that fetches a page of audio entries for the current subid
 * and page index p through the host service, then syncs the refresh layout and the adapter. It
 * builds the request map, calls queryColumnResult, ends the refresh or load-more indicator chosen
 * by p, and stores the results in columnList. It reads and writes the activity's p, subid,
 * columnList, ringListAdapter and playingPosition, so callers set p before calling. Any exception
 * ends the indicator and swaps the visible layouts.
 */
package com.app.ring

import android.view.View
import android.widget.LinearLayout
import app.util.common.showLuckAd
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.crazyflash.R
import com.xd.callshow.ringtone.listener.RingListAdapter
import com.xd.callshow.ringtone.model.AudioEntries
import com.network.host.HostClientConfig
import java.util.HashMap
import java.util.UUID

/**
 * Loads one 20-item page; p 0 replaces the list, other values append.
 */
internal suspend inline fun ClassifyVideoActivity.loadDataList(accessKey: String) {
    try {

        val map = HashMap<String, Any>()
        map["a"] = accessKey
        val id = subid
        // A null subid throws here and falls into the catch, which shows the failure layout.
        map["id"] = (id)!!
        map["px"] = p
        map["ps"] = 20
        // A fresh UUID with its dashes removed, 32 hex characters, goes with each request.
        val tc = UUID.randomUUID().toString().replace("-", "")
        map["tc"] = (tc)

        val hostService = HostClientConfig(5).service
        val baseWrap = hostService.queryColumnResult(
            (map)
        )
        // The indicator is finished before the data check so it stops even when data is null and
        // the method returns early.
        if (p == 0)
            findViewById<SmartRefreshLayout>(R.id.yklgac_gvigpbp_ssvysbd)?.finishRefresh()
        else
            findViewById<SmartRefreshLayout>(R.id.yklgac_gvigpbp_ssvysbd)?.finishLoadMore()
        if (baseWrap!!.data == null) return
        // Fewer than 20 items marks the last page: 13 items disables load more, while exactly 20
        // keeps it on.
        if (baseWrap.data!!.size < 20)
            findViewById<SmartRefreshLayout>(R.id.yklgac_gvigpbp_ssvysbd)?.setEnableLoadMore(false)
        else
            findViewById<SmartRefreshLayout>(R.id.yklgac_gvigpbp_ssvysbd)?.setEnableLoadMore(true)
        if (p == 0) {
            columnList = baseWrap.data as MutableList<AudioEntries.Data>
            ringListAdapter?.setNewData(columnList)
        } else {
            columnList.addAll(baseWrap.data as MutableList<AudioEntries.Data>)
            ringListAdapter?.notifyDataSetChanged()
        }
        ringListAdapter?.setButtonListener(object : RingListAdapter.Listener {
            override fun onPlay(position: Int, bean: AudioEntries.Data) {
                showLuckAd(this@loadDataList) { }
                // Tapping the playing row pauses and clears every flag; any other tap plays that
                // row and flags each entry whose id matches it.
                if (isPlaying() && playingPosition == position) {
                    pauseAudio()
                    for (i in columnList) {
                        i.playing = false
                    }
                    ringListAdapter?.notifyDataSetChanged()
                } else {
                    playAudio(columnList[position].audiourl)
                    for (i in columnList) {
                        i.playing = i.id == columnList[position].id
                    }
                    ringListAdapter?.notifyDataSetChanged()
                }
                playingPosition = position
            }

            override fun onSet(bean: AudioEntries.Data) {
                setAsRingtone(bean)
            }
        })
    } catch (e: Exception) {
        if (p == 0)
            findViewById<SmartRefreshLayout>(R.id.yklgac_gvigpbp_ssvysbd)?.finishRefresh()
        else
            findViewById<SmartRefreshLayout>(R.id.yklgac_gvigpbp_ssvysbd)?.finishLoadMore()
        // On failure the list is hidden and the two linear layouts swap visibility.
        findViewById<SmartRefreshLayout>(R.id.yklgac_gvigpbp_ssvysbd)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl)!!.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg)!!.visibility = View.GONE
    }
}
