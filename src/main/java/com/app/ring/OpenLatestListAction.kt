/*
 * Opens ClassifyVideoActivity with the fragment's subNewId as subid and a fixed title;
 * requireContext throws if the fragment is detached.
 */
package com.app.ring

import android.content.Intent

class OpenLatestListAction(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.requireContext(), ClassifyVideoActivity::class.java)
        intent.putExtra("subid", fragment.subNewId)
        intent.putExtra("name", "最新铃声")
        fragment.startActivity(intent)
    }
}
