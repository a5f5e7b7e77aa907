package com.drarolix.nnmjh.videoclassify

import com.common.util.SpUtils
import com.umeng.analytics.MobclickAgent

/**
 * Callback passed to loadInter; stores the VideoClick flag before calling initStatus.
 */
class VideoClickAdLambda(private val fragment: VideoClassifyFragment) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(fragment.requireContext(), "yl")
        SpUtils.set("VideoClick", true)
        fragment.initStatus()
    }
}
