package com.app.ui.clean

import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.tools.util.ClickUtils
import com.tools.util.LayoutUtils
import com.ads.ext.loadGGNative
import com.ads.ext.loadInter
import com.xd.callshow.crazyflash.R

class RubbishFinishActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_rubbish_finish

    override fun initView(savedInstanceState: Bundle?) {
        val llEmpty: RelativeLayout = findViewById(R.id.jcom_opjycy)
        LayoutUtils.setPaddingSmart(this, llEmpty)
        LayoutUtils.darkMode(this, false)

        // The interstitial is requested 1000 ms after setup, and its callback does nothing
        // further.
        Handler().postDelayed({
            this.loadInter {
            }
        }, 1000)

        loadGGNative(findViewById<FrameLayout>(R.id.qwhhqz_cptksf_uslfdz))

        findViewById<TextView>(R.id.idvldts_eyhutk_npyjh).text =  "清理垃圾完成"
        findViewById<TextView>(R.id.iydwu_qdwfgq_tcdnoo).text = "清理完成"
        findViewById<TextView>(R.id.jaucvu_zahxk).text = "养成清理习惯，可以让手机使用更久！"

        // Routed through onBackPressed so the close icon behaves like the back key.
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.ohvxy_zdsrbdm_czerxg), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
    }

    override fun initData() {
    }
}
