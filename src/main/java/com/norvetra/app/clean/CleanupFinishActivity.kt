/*
 * Displays the result screen after a cleanup and fills in fixed title and description texts. On
 * start it loads a native ad into a container right away and schedules a second ad one second
 * later. The right icon leaves the screen through normal back handling.
 */
package com.norvetra.app.clean

import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R
import app.util.common.StatusBarHelper
import app.util.common.requestNativeAd
import app.util.common.showLuckAd
import app.util.common.ViewClickHelper

/**
 * 清理完成页面
 */
class CleanupFinishActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_rubbish_finish
    }

    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {
        // 设置状态栏
        StatusBarHelper.setPadding(this, findViewById<RelativeLayout>(R.id.root_layout))
        StatusBarHelper.setLightStatusBar(this, false)
        // The delayed callback calls showLuckAd 1000 ms after initView; its completion lambda is
        // empty, so nothing runs after that ad.
        Handler().postDelayed({
            showLuckAd(this) {

            }
        }, 1000)
        // The native ad request goes into the ad__show_rl container immediately and does not wait
        // for the delayed ad.
        requestNativeAd(this, findViewById<FrameLayout>(R.id.ad__show_rl));
        findViewById<TextView>(R.id.tv_title).text = "清理垃圾完成"
        findViewById<TextView>(R.id.tv_title1).text = "清理完成"
        findViewById<TextView>(R.id.tv_desc).text = "养成清理习惯，可以让手机使用更久！"
        val rightIcon = findViewById<ImageView>(R.id.right_icon);
        ViewClickHelper.setOnEventClick(
            rightIcon,
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    // The right icon goes through onBackPressed instead of calling finish()
                    // directly, so any back handling in the base class applies.
                    onBackPressed()
                }
            },
        )
    }

}
