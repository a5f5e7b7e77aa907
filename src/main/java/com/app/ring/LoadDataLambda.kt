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
                // Fresh 32-character hex UUID per call.
                put("tc", UUID.randomUUID().toString().replace("-", ""))
            }

            val response = HostClientConfig(5).getService().queryColumnSub(queryMap)
            // Null data returns silently; neither finishLoading nor onLoadError runs.
            val columns = response.data?.cols ?: return

            // 轮播图
            val banners = columns.filter { it.name == "轮播图" }
            // No banner column, or null cols, throws here; the catch reports it and no section
            // loads.
            fragment.setBanners(banners[0].cols!!)
            fragment.showBanners()

            val coupled = columns.filter { it.name != "轮播图" }
            coupled.forEach {
                // Unlisted column ids are skipped.
                when (it.id) {
                    "310301" -> fragment.loadColumnSection(it.id)
                    "315497" -> fragment.loadPlaylistSection(it.id)
                    "317133" -> fragment.loadRankSection(it.id)
                    "317137" -> fragment.loadNewSection(it.id)
                }
            }
            fragment.finishLoading()
        } catch (e: Exception) {
            fragment.onLoadError(e)
        }
    }
}
