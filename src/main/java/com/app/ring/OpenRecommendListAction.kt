/*
 * Opens ClassifyVideoActivity with subHotId as subid, the same id the hot list uses, but under a
 * different title.
 */
package com.app.ring

import android.content.Intent

class OpenRecommendListAction(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.requireContext(), ClassifyVideoActivity::class.java)
        intent.putExtra("subid", fragment.subHotId)
        intent.putExtra("name", "推荐歌曲")
        fragment.startActivity(intent)
    }
}
