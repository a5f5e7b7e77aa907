/*
 * Opens ClassifyVideoActivity with the fragment's subLXId as subid and a fixed title;
 * requireContext throws if the fragment is detached.
 */
package com.app.ring

import android.content.Intent

class OpenNetPopularListAction(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.requireContext(), ClassifyVideoActivity::class.java)
        intent.putExtra("subid", fragment.subLXId)
        intent.putExtra("name", "网络流行")
        fragment.startActivity(intent)
    }
}
