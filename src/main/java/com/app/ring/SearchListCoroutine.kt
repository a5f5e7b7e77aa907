/*
 * Fetches one page of search results for RingFragment and shows them in its list. The caller sets
 * searchContent and searchFrom before invoking. A searchFrom of 0 is treated as the first page and
 * ends the refresh animation, while any other value ends load-more. The first page either replaces
 * searchList or shows a not-found text, later pages append to it, and a page with fewer than 20
 * items stops further loading.
 */
package com.app.ring

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xd.callshow.ringtone.model.AudioEntries
import com.network.host.HostClientConfig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.crazyflash.R
import java.util.UUID

class SearchListCoroutine(
    private val ringFragment: RingFragment,
    private val accessKey: String
) {
    suspend operator fun invoke() {
        try {
            ringFragment.view?.findViewById<RecyclerView>(R.id.vsjfygy_tdfmihv)!!.layoutManager =
                LinearLayoutManager(ringFragment.requireContext(), LinearLayoutManager.VERTICAL, false)
            val param = HashMap<String, Any>()
            param["a"] = accessKey
            param["w"] = ringFragment.searchContent!!
            param["px"] = ringFragment.searchFrom
            param["ps"] = 20
            // A fresh random value per request: a UUID with its dashes removed leaves 32 hex
            // characters.
            param["tc"] = UUID.randomUUID().toString().replace("-", "")
            val response = HostClientConfig(5).service.search(param)
            if (ringFragment.searchFrom == 0) {
                ringFragment.view?.findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.finishRefresh()
            } else {
                ringFragment.view?.findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.finishLoadMore()
            }
            val data = response.data
            // Only a null first page shows the not-found text. A null list on a later page throws
            // at data!! below and ends up in the catch block.
            if (ringFragment.searchFrom == 0 && data == null) {
                ringFragment.view?.findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.visibility = View.VISIBLE
                ringFragment.view?.findViewById<RecyclerView>(R.id.vsjfygy_tdfmihv)!!.visibility = View.GONE
                ringFragment.view?.findViewById<TextView>(R.id.ireejxb_yovvpuj)!!.visibility = View.VISIBLE
                ringFragment.view?.findViewById<TextView>(R.id.ireejxb_yovvpuj)!!.text = "未搜索到${ringFragment.searchContent}铃声"
                return
            }
            // A page shorter than the 20 requested means there are no more results. For example,
            // 13 items turns load-more off, while exactly 20 keeps it on.
            if (data!!.size < 20) {
                ringFragment.view?.findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.setEnableLoadMore(false)
            } else {
                ringFragment.view?.findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.setEnableLoadMore(true)
            }
            // The first page replaces searchList and hands it to the adapter, while later pages
            // append to searchList and ask the adapter to redraw.
            if (ringFragment.searchFrom == 0) {
                ringFragment.searchList = data as MutableList<AudioEntries.Data>
                ringFragment.newSearchAdapter?.setNewData(ringFragment.searchList)
            } else {
                ringFragment.searchList.addAll(data as MutableList<AudioEntries.Data>)
                ringFragment.newSearchAdapter?.notifyDataSetChanged()
            }
            ringFragment.newSearchAdapter?.setButtonListener(SearchItemListener(ringFragment))
        } catch (e: Exception) {
            // Ends whichever animation was running so it stops spinning, then passes the error to
            // the fragment.
            if (ringFragment.searchFrom == 0) {
                ringFragment.view?.findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.finishRefresh()
            } else {
                ringFragment.view?.findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.finishLoadMore()
            }
            ringFragment.toException(e)
        }
    }
}
