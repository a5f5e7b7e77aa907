/*
 * Opens ClassifyVideoActivity with the fragment's subDYId as subid and a fixed title;
 * requireContext throws if the fragment is detached.
 */
package com.app.ring

import android.content.Intent

class OpenDouyinHotListAction(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.requireContext(), ClassifyVideoActivity::class.java)
        intent.putExtra("subid", fragment.subDYId)
        intent.putExtra("name", "抖音热歌")
        fragment.startActivity(intent)
    }
}
