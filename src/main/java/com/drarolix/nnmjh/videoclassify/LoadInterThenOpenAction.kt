/*
 * Shows the luck ad through the loadInter alias and passes OpenSecondActivityAction as its
 * callback.
 */
package com.drarolix.nnmjh.videoclassify

import app.util.common.showLuckAd as loadInter

class LoadInterThenOpenAction(private val fragment: VideoClassifyFragment) : () -> Unit {
    override fun invoke() {
        loadInter(fragment.requireActivity(), OpenSecondActivityAction(fragment))
    }
}
