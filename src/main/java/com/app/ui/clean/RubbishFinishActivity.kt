/*
 * Result screen shown after the cleaning animation. All setup is done in initView, and initData is
 * empty. It pads the layout under the status bar and turns off the light status bar. It schedules
 * a lucky ad one second later and loads a native ad into a frame container. It then fills three
 * fixed texts and sends the close icon to onBackPressed.
 */
package com.app.ui.clean

import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.main.base.BaseActivity
import app.util.common.ViewClickHelper
import app.util.common.StatusBarHelper
import app.util.common.requestNativeAd
import app.util.common.showLuckAd
import com.xd.callshow.crazyflash.R

class RubbishFinishActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_rubbish_finish

    override fun initView(savedInstanceState: Bundle?) {
        val llEmpty: RelativeLayout = findViewById(R.id.jcom_opjycy)
        StatusBarHelper.setPadding(this, llEmpty)
        StatusBarHelper.setLightStatusBar(this, false)

        // A fresh Handler is made here and is not kept. The empty lambda means nothing follows the
        // ad.
        Handler().postDelayed({
            showLuckAd(this) {
            }
        }, 1000)

        requestNativeAd(this, findViewById<FrameLayout>(R.id.qwhhqz_cptksf_uslfdz))

        // These three strings are set here in code, so they take the place of whatever the layout
        // gives these views.
        findViewById<TextView>(R.id.idvldts_eyhutk_npyjh).text =  "清理垃圾完成"
        findViewById<TextView>(R.id.iydwu_qdwfgq_tcdnoo).text = "清理完成"
        findViewById<TextView>(R.id.jaucvu_zahxk).text = "养成清理习惯，可以让手机使用更久！"

        ViewClickHelper.setOnEventClick(findViewById<ImageView>(R.id.ohvxy_zdsrbdm_czerxg), object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                onBackPressed()
            }
        })
    }

    override fun initData() {
    }
}
