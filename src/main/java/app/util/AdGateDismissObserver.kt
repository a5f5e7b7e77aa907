package app.util

import com.androidx.provider.observer.LuckStatusObserver

class AdGateDismissObserver(private val callback: (() -> Unit)? = null) : LuckStatusObserver() {
    override fun onShow() {
        // Once the ad shows, pending adHandler work is dropped.
        adHandler.removeCallbacksAndMessages(null)
    }

    override fun onClose() {
        adHandler.removeCallbacksAndMessages(null)
        // The callback runs only on close.
        callback?.invoke()
    }
}
