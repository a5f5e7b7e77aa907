/*
 * Runs when a hot-word tag is tapped: the word becomes the search, the history list is refreshed
 * from searchHiUtils, playback is paused and results reload. The response sits in a Ref, and both
 * its element and the index are read at click time, so the index must stay within that response's
 * data list.
 */
package com.app.ring

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xd.callshow.ringtone.model.RingtoneTagBean
import com.xd.callshow.crazyflash.R
import kotlin.jvm.internal.Ref

/**
 * Click handler for the suggestion at index in the data list of rmSearchBean's element.
 */
class HotWordClick(
    private val fragment: RingFragment,
    private val rmSearchBean: Ref.ObjectRef<RingtoneTagBean>,
    private val index: Int
) : (TextView) -> Unit {
    override fun invoke(p1: TextView) {
        // 收起搜索面板
        fragment.toHideSoft()
        // The same entry becomes the keyword, the edit text and a history entry; a null data list
        // throws here.
        fragment.searchContent = rmSearchBean.element.data!![index]
        fragment.requireView().findViewById<EditText>(R.id.cjfdq_jovs)
            .text = Editable.Factory.getInstance()
            .newEditable(rmSearchBean.element.data!![index])
        // 添加到搜索历史
        fragment.searchHiUtils!!.addHistory(rmSearchBean.element.data!![index])

        // 刷新搜索历史列表
        var list = fragment.searchHiUtils!!.history

        // 如果搜索历史为空，隐藏搜索历史标题
        if (list.size <= 0) {
            fragment.requireView().findViewById<LinearLayout>(R.id.mbibln_ijjx_uhfoqq).visibility =
                View.GONE
        } else {
            // 显示搜索历史标题
            fragment.requireView().findViewById<LinearLayout>(R.id.mbibln_ijjx_uhfoqq).visibility =
                View.VISIBLE
            // Reversed in place before it reaches the adapter, so the list shows history in the
            // opposite order to searchHiUtils.history.
            list.reverse()
            fragment.searchMPHistoryAdapter?.setNewInstance(list)
            fragment.searchMPHistoryAdapter?.notifyDataSetChanged()
            // The adapter is set again after its list is replaced and notified.
            fragment.requireView().findViewById<RecyclerView>(R.id.czlc_bngaqe_zwfqk)
                .adapter = fragment.searchMPHistoryAdapter
        }
        fragment.status = "flow"
        // A playing ringtone is paused; then the search list reloads for the new keyword.
        if (fragment.isPlaying()) {
            fragment.pause()
        }
        // Reset before the reload so a previous search's searchFrom does not carry into
        // toRefreshSearchData.
        fragment.searchFrom = 0
        fragment.toRefreshSearchData()
    }
}
