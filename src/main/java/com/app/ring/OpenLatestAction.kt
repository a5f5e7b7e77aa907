/*
 * Opens ClassifyVideoActivity from RingFragment, passing the fragment's subNewId as "subid" and a
 * fixed "name" string.
 */
package com.app.ring

import android.content.Intent

class OpenLatestAction(
    private val ringFragment: RingFragment
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(ringFragment.requireContext(), ClassifyVideoActivity::class.java)
        intent.putExtra("subid", ringFragment.subNewId)
        intent.putExtra("name", "最新")
        ringFragment.startActivity(intent)
    }
}
