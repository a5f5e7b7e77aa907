/*
 * Runs one column query for the category, hands the first banner column's children to the
 * fragment, records which known column ids came back, then asks the fragment to load its list; any
 * exception goes to fragment.toException.
 */
package com.app.ring

import com.network.host.HostClientConfig
import java.util.UUID

class LoadDataLambda(private val category: String, private val fragment: RingFragment) {

    suspend operator fun invoke() {
        try {
            val queryMap = HashMap<String, Any>().apply {
                put("a", category)
                put("id", "324821")
                put("px", 0)
                put("ps", 20)
                // Each call sends a new 32-character hex UUID, because the dashes are stripped.
                put("tc", UUID.randomUUID().toString().replace("-", ""))
            }

            val response = HostClientConfig(5).service.queryColumnSub(queryMap)
            // Null data returns silently; neither getDataList nor toException runs.
            val columns = response.data?.cols ?: return

            // 轮播图
            val banners = columns.filter { it.name == "轮播图" }
            // With no banner column, banners[0] throws, and a null cols throws too; both go to
            // toException, and getDataList is not called.
            fragment.bannerlist = banners[0].cols!!
            fragment.initBanner()

            val coupled = columns.filter { it.name != "轮播图" }
            coupled.forEach {
                // Ids other than these four leave the fragment fields unchanged, so values from an
                // earlier load stay.
                when (it.id) {
                    "310301" -> fragment.subNewId = it.id
                    "315497" -> fragment.subHotId = it.id
                    "317133" -> fragment.subDYId = it.id
                    "317137" -> fragment.subLXId = it.id
                }
            }
            fragment.getDataList()
        } catch (e: Exception) {
            fragment.toException(e)
        }
    }
}
