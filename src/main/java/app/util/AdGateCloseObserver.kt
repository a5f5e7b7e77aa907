package app.util

import app.util.common.getMainHandler
import com.androidx.provider.observer.LuckStatusObserver

class AdGateCloseObserver(private val callback: (() -> Unit)? = null) : LuckStatusObserver() {
    override fun onShow() {
        // Once the ad shows, pending fallback work is dropped.
        getMainHandler().removeCallbacksAndMessages(null)
    }

    override fun onClose() {
        getMainHandler().removeCallbacksAndMessages(null)
        // The callback runs only on close.
        callback?.invoke()
    }
}
