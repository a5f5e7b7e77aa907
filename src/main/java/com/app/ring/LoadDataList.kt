/*
 * Requests a batch of ring entries for the fragment's subNewId and from position, then ends the
 * SmartRefreshLayout's refresh or load-more state and feeds the result to ringListAdapter. The
 * fragment's from value picks between replacing and appending, so it must be set before the call;
 * failures end the same state and go to toException.
 */
package com.app.ring

import android.view.View
import com.drarolix.nnmjh.rrtxz.NewRingListener
import com.xd.callshow.ringtone.model.AudioEntries
import com.network.host.HostClientConfig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.crazyflash.R
import java.util.HashMap
import java.util.UUID

/**
 * Loads one page: page 0 replaces the list, later pages append to it.
 */
suspend fun RingFragment.loadDataList(accessKey:String) {

    try {
        // 创建请求参数
        val param: MutableMap<String, Any> = HashMap<String, Any>()
        param.put("a", accessKey)
        param.put("id", subNewId!!)
        // 分页参数
        param.put("px", from)
        // Page size 10 must match the size check below: 7 returned entries turn load-more off, 10
        // keep it on.
        param.put("ps", 10)
        val transactionId = UUID.randomUUID().toString()
        // tc is a fresh random UUID with its hyphens stripped, leaving 32 hex characters.
        param["tc"] = transactionId.replace("-", "")
        // 发送请求
        val response = HostClientConfig(5).service.queryColumnResult(param)

        // 处理结果
        if (from == 0) {
            (view?.findViewById<View?>(R.id.qiet_tauhl_isunoda) as SmartRefreshLayout?)?.finishRefresh()
        } else {
            (view?.findViewById<View?>(R.id.qiet_tauhl_isunoda) as SmartRefreshLayout?)?.finishLoadMore()
        }

        // With null data, the indicator is already finished and load-more keeps its previous
        // setting.
        if (response.data==null) {
            return
        }

        //如果返回数据不足每页数量，禁用加载更多
        if (response.data!!.size < 10) {
            (view?.findViewById<View?>(R.id.qiet_tauhl_isunoda) as SmartRefreshLayout?)?.setEnableLoadMore(false)
        } else {
            (view?.findViewById<View?>(R.id.qiet_tauhl_isunoda) as SmartRefreshLayout?)?.setEnableLoadMore(true)
        }
        if (from == 0) {
            // 第一页，替换数据
            ringNewList = response.data as MutableList<AudioEntries.Data>
            ringListAdapter?.setNewInstance(ringNewList)
        } else {
            // 加载更多，添加数据
            ringNewList.addAll(response.data as MutableList<AudioEntries.Data>)
            // ringNewList is then the list taken from the first page's response, so appended items
            // land there.
            ringListAdapter?.notifyDataSetChanged()
        }


        ringListAdapter?.setButtonListener(NewRingListener(this))

    } catch (e:Exception) {
        // 错误处理
        if (from == 0) {
            (view?.findViewById<View?>(R.id.qiet_tauhl_isunoda) as SmartRefreshLayout?)?.finishRefresh()
        } else {
            (view?.findViewById<View?>(R.id.qiet_tauhl_isunoda) as SmartRefreshLayout?)?.finishLoadMore()
        }

        toException(e)
    }
}
