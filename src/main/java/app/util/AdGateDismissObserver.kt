/*
 * Watches an ad's lifecycle: showing or closing it clears every pending message on the ad handler,
 * and closing then runs the optional callback.
 */
package app.util

import app.util.common.getAdHandler
import com.androidx.provider.observer.LuckStatusObserver

class AdGateDismissObserver(private val callback: (() -> Unit)? = null) : LuckStatusObserver() {
    override fun onShow() {
        getAdHandler().removeCallbacksAndMessages(null)
    }

    override fun onClose() {
        getAdHandler().removeCallbacksAndMessages(null)
        callback?.invoke()
    }
}
