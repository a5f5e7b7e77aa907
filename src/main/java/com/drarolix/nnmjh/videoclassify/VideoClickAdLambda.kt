/*
 * Logs a Umeng event, stores VideoClick as true through SpUtils, and then has the fragment run
 * initStatus.
 */
package com.drarolix.nnmjh.videoclassify

import app.util.common.SpUtils
import com.umeng.analytics.MobclickAgent

class VideoClickAdLambda(private val fragment: VideoClassifyFragment) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(fragment.requireContext(), "yl")
        SpUtils.put("VideoClick", true)
        fragment.initStatus()
    }
}
