package app.util

import com.androidx.provider.observer.LuckStatusObserver
import app.base.util.showToast

class AdGateRewardObserver(private val callback: (() -> Unit)? = null) : LuckStatusObserver() {
    override fun onShow() {
        adHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Errors only show a toast and never run the callback.
     */
    override fun onError() {
        adHandler.removeCallbacksAndMessages(null)
        "看完激励视频才可解锁使用哦".showToast()
    }

    override fun onRewardFinish(p0: Int, p1: String?) {
        // A finished reward is the only path that runs the callback.
        adHandler.removeCallbacksAndMessages(null)
        callback?.invoke()
    }
}
