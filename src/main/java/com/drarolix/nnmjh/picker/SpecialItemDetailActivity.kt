/*
 * A static help page: it pads the title bar below the status bar, sets the title and the back
 * button, and fills one text view with the fixed deduction rules.
 */
package com.drarolix.nnmjh.picker

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.common.StatusBarHelper
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R

/** What each special deduction is and its monthly amount. */
class SpecialItemDetailActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_special_item_detail

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this, findViewById<RelativeLayout>(R.id.cqnruyp_vlmf))
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<TextView>(R.id.ahhnsnr_loegsu).text = "专项附加扣除说明"
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener { finish() }
    }

    override fun initData() {
        // The rules are fixed text, one paragraph per deduction with a blank line between them, so
        // changed amounts must be edited here.
        findViewById<TextView>(R.id.special_item_detail).text = listOf(
            "子女教育：每个子女每月1000元",
            "继续教育：学历（学位）继续教育期间每月400元",
            "大病医疗：医保目录内自付超过15000元的部分，年度汇算时据实扣除，每月不预扣",
            "住房贷款利息：首套住房贷款利息每月1000元",
            "住房租金：按所在城市每月800至1500元",
            "赡养老人：独生子女每月2000元，非独生子女分摊"
        ).joinToString("\n\n")
    }
}
