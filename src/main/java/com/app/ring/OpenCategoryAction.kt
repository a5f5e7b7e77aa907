/*
 * Launches ClassifyVideoActivity from the fragment with only a title extra under name, and no
 * subid.
 */
package com.app.ring

import android.content.Intent

class OpenCategoryAction(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.requireContext(), ClassifyVideoActivity::class.java)
        intent.putExtra("name", "分类")
        fragment.startActivity(intent)
    }
}
