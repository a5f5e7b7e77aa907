/*
 * Shows a cleaning screen whose counter animates over 3.5 seconds to a random value from
 * getRandom(400, 600) with an MB suffix. After the same delay it shows a reward dialog, and that
 * dialog's callback opens RubbishFinishActivity and closes this screen. The handler is shared with
 * onDestroy, which clears the pending callback.
 */
package com.app.ui.clean

import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import com.app.main.base.BaseActivity
import app.util.common.StatusBarHelper
import app.util.common.nextInt as getRandom
import app.util.common.showRewardDialog as loadReward
import com.custom.view.AnimatedNumberTextView
import com.umeng.analytics.MobclickAgent
import com.xd.callshow.crazyflash.R
import org.jetbrains.anko.startActivity

class RubbishCleanActivity : BaseActivity() {

    /**
     * Read only in initData, so it must be set before initData runs for the guide-page analytics
     * event to be logged.
     */
    var ifFromGuidePage = false
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper.
     */
    val handler = Handler()


    override fun setLayoutId(): Int = R.layout.rubbish_clean_activity

    override fun initView(savedInstanceState: Bundle?) {

        val llEmpty: RelativeLayout = findViewById(R.id.cqnruyp_vlmf)
        StatusBarHelper.setPadding(this, llEmpty)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun initData() {
        if (ifFromGuidePage) {
            MobclickAgent.onEvent(this, "bdcs_course")

        }

        // The 3500 ms duration matches the postDelayed delay below, so the reward dialog appears
        // as the count finishes.
        findViewById<AnimatedNumberTextView>(R.id.xktuf_mizojg_jxeuv).setDuration(3500)
        findViewById<AnimatedNumberTextView>(R.id.xktuf_mizojg_jxeuv).setNumberString(getRandom(400, 600).toString(), "0")
        findViewById<AnimatedNumberTextView>(R.id.xktuf_mizojg_jxeuv).setPostfixString("MB")


        handler.postDelayed({
            loadReward(this@RubbishCleanActivity) {
                startActivity<RubbishFinishActivity>()
                finish()
            }
        }, 3500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, so the delayed dialog and activity start
        // cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
    }
}
