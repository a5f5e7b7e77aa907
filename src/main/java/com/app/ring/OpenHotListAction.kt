/*
 * Opens ClassifyVideoActivity with the fragment's subHotId as subid and a fixed title under name.
 */
package com.app.ring

import android.content.Intent

class OpenHotListAction(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.requireContext(), ClassifyVideoActivity::class.java)
        intent.putExtra("subid", fragment.subHotId)
        intent.putExtra("name", "最热")
        fragment.startActivity(intent)
    }
}
