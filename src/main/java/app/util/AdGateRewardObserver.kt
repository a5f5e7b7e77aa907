/*
 * Gates a feature behind a rewarded video. Showing, failing and finishing each clear all pending
 * ad-handler messages, but only a finished reward runs the callback, while an error shows a toast
 * asking the user to watch the whole video.
 */
package app.util

import com.androidx.provider.observer.LuckStatusObserver
import app.util.common.ToastUtil
import app.util.common.getAdHandler

class AdGateRewardObserver(private val callback: (() -> Unit)? = null) : LuckStatusObserver() {
    override fun onShow() {
        getAdHandler().removeCallbacksAndMessages(null)
    }

    override fun onError() {
        getAdHandler().removeCallbacksAndMessages(null)
        ToastUtil.show("看完激励视频才可解锁使用哦")
    }

    override fun onRewardFinish(p0: Int, p1: String?) {
        getAdHandler().removeCallbacksAndMessages(null)
        callback?.invoke()
    }
}
