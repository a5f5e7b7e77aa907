/*
 * Loads the hot ringtone column at the fragment's current offset, three items per page, and
 * replaces the hot list and the adapter contents with the result. subHotId must already be set, as
 * BannerLoadTask does; otherwise the !! throws and the error reaches toException.
 */
package com.drarolix.nnmjh.rrtxz

import com.app.ring.RingFragment
import com.network.host.HostClientConfig as ApiClient
import com.xd.callshow.ringtone.model.AudioEntries as RingListResponse
import java.util.UUID

class HotRingLoadTask(private val key: String, private val fragment: RingFragment) {
    suspend fun load() {
        try {
            val map = hashMapOf<String, Any>()
            map["a"] = key
            map["id"] = fragment.subHotId!!
            map["px"] = fragment.from
            map["ps"] = 3
            map["tc"] = UUID.randomUUID().toString().replace("-", "")
            val service = ApiClient(5).service
            val colListBean = service.queryColumnResult(map)
            // If the response has no data, the load stops here and the current hot list stays
            // unchanged.
            val list = colListBean.data ?: return
            fragment.ringHotList = list as MutableList<RingListResponse.Data>
            fragment.hotRingAdapter?.setNewInstance(fragment.ringHotList)
            fragment.hotRingAdapter!!.setButtonListener(HotRingListener(fragment))
        } catch (e: Exception) {
            fragment.toException(e)
        }
    }
}
