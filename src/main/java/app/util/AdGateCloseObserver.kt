package app.util

import com.androidx.provider.observer.LuckStatusObserver

class AdGateCloseObserver(private val callback: (() -> Unit)? = null) : LuckStatusObserver() {
    override fun onShow() {
        // Once the ad shows, pending closeHandler work is dropped.
        closeHandler.removeCallbacksAndMessages(null)
    }

    override fun onClose() {
        closeHandler.removeCallbacksAndMessages(null)
        // The callback runs only on close.
        callback?.invoke()
    }
}
