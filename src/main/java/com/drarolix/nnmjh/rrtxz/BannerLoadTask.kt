/*
 * Fetches one page of column data with the given key, passes the items of the banner column to the
 * fragment to build its banner, and records the ids of four known columns on the fragment. It then
 * asks the fragment to load its lists. Any exception from the request or the parsing goes to the
 * fragment's toException instead of propagating.
 */
package com.drarolix.nnmjh.rrtxz

import com.app.ring.RingFragment
import com.network.host.HostClientConfig as ApiClient
import com.xd.callshow.ringtone.model.ListResponse as ColumnSubResponse
import java.util.UUID

class BannerLoadTask(
    private val key: String,
    private val fragment: RingFragment,
) {
    suspend fun load() {
        //加载banner
        try {
            val map = hashMapOf<String, Any>()
            map["a"] = key
            map["id"] = "324821"
            map["px"] = 0
            map["ps"] = 20
            // Each request gets a fresh UUID with its dashes removed, so no two calls send the
            // same value.
            map["tc"] = UUID.randomUUID().toString().replace("-", "")
            val service = ApiClient(5).service
            val colsBean = service.queryColumnSub(map)
            colsBean.data?.cols?.let { cols ->
                val isBanner = cols.filter { it.name == "轮播图" }
                // If no column has that name, this index throws, and the catch passes the error to
                // toException.
                fragment.bannerlist = isBanner[0].cols as List<ColumnSubResponse.Data.Col>
                fragment.initBanner()
                val notBanner = cols.filter { it.name != "轮播图" }
                for (item in notBanner) {
                    when (item.id) {
                        "310301" -> fragment.subNewId = item.id
                        "315497" -> fragment.subHotId = item.id
                        "317133" -> fragment.subDYId = item.id
                        "317137" -> fragment.subLXId = item.id
                    }
                }
                fragment.getDataList()
            }
        } catch (e: Exception) {
            fragment.toException(e)
        }
    }
}
