/*
 * Estimates a standard weight and five body measurements from a single height entry and shows them
 * in a result panel. initView wires the unit row, the calculate, reset and back controls, and the
 * title. The unit dialog and reset both write the unit label TextView, and toShowData later reads
 * that label to choose between the centimetre and inch formulas. Calculating validates the height
 * field, hides the keyboard, then hands toShowData to showDismissAd as a callback. Reset and unit
 * selection likewise do their work inside a callback given to showLuckAd.
 */
package com.talbetix.calculator.ui

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.common.view.dialog.UnitDialog
import app.util.common.StatusBarHelper
import app.util.common.ViewClickHelper
import app.util.common.showDismissAd
import app.util.common.showLuckAd
import com.common.utils.InputValidator
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R

/**
 * 身体测量数据活动
 */
class BodyMeasureActivity : BaseActivity() {

    /**
     * Every view ID looked up with findViewById in this class must exist in this layout.
     */
    override fun setLayoutId(): Int {
        return R.layout.ac_cal_sc
    }

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        // 自适应状态栏
        val rootView = findViewById<RelativeLayout>(R.id.cqnruyp_vlmf)
        StatusBarHelper.setPadding(this, rootView)
        StatusBarHelper.setLightStatusBar(this, true)
        //  初始化控件
        findViewById<TextView>(R.id.ahhnsnr_loegsu).setText("最佳身材计算器")
        // 返回按钮
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener { onBackClick(it) }
        // 设置单位点击事件监听器
        findViewById<RelativeLayout>(R.id.pbquqx_wdars).let { viewToClick ->
            ViewClickHelper.setOnEventClick(viewToClick, object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                        // The dialog is built only inside the showLuckAd callback, so it appears
                        // only when that helper invokes the block.
                        showLuckAd(this@BodyMeasureActivity) {
                            // 数据初始化
                            val options = arrayListOf("厘米", "英寸")
                            // 创建并显示单选对话框
                            val dialog = UnitDialog(this@BodyMeasureActivity, options, "选择单位")
                            // The index follows the order of options: 0 is centimetres and 1 is
                            // inches, and any other index changes nothing. The short label "cm" or
                            // "in" is what toShowData compares against, so it must match those
                            // literals exactly. The second view shows the Chinese unit name.
                            dialog.setOnSelectListener(object : UnitDialog.OnSelectListener {
                                override fun onSelect(which: Int) {
                                    // which: 0代表第一个选项，1代表第二个选项，依此类推...
                                    when (which) {
                                        0 -> {
                                            // 用户选择了"厘米"
                                            findViewById<TextView>(R.id.incpx_aaiklr).setText("cm")
                                            findViewById<TextView>(R.id.ipiaj_hdqv_qzmsc).setText("厘米")

                                        }
                                        1 -> {
                                            // 用户选择了"英寸"
                                            findViewById<TextView>(R.id.incpx_aaiklr).setText("in")
                                            findViewById<TextView>(R.id.ipiaj_hdqv_qzmsc).setText("英寸")
                                        }
                                    }
                                }
                            })
                            dialog.show()
                        }

                    }
            })

            // The calculate and reset listeners are attached inside the same let block, after the
            // unit row listener.
            findViewById<TextView>(R.id.wtdphh_hfpmi).setOnClickListener { onCalculateClick(it) }
            findViewById<TextView>(R.id.glxkpr_ndqb_blxj).setOnClickListener { onResetClick(it) }
        }
    }

    private fun onCalculateClick(view: View){
        if(findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().length == 0){
            Toast.makeText(this, "条件不足！", Toast.LENGTH_SHORT).show()
            return
        }

        if(!InputValidator.isValidNumber(findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString())){
            Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
            return
        }

        // The accepted range is 50 to 250 inclusive. It is checked on the raw number whatever unit
        // label is shown, so 170 passes and 49.9 fails.
        if(findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() < 50 ||
            findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() > 250){
            Toast.makeText(this, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
            return
        }

        // The keyboard is hidden before the result display is handed off as the showDismissAd
        // callback.
        toHideSoft()
        showDismissAd(this){
            toShowData()
        }
    }

    /**
     * This makes the result panel visible, then fills it. For example, 170 in cm gives weight
     * (170-100)*0.9=63.00, shoulder 62.90, chest 90.10, waist 91.80, hip 44.2+7.8=52.00 and arm
     * 30.60.
     */
    private fun toShowData(){
        findViewById<ConstraintLayout>(R.id.slrmb_ttfpw_kvahbb).visibility = View.VISIBLE
        // 标准体重 =（身高-100）*0.9
        // 标准肩宽 =身高*0.37
        // 标准胸围 = 身高*0.53
        // 标准腰围 = 身高*0.54
        // 标准臀围 = 身高*0.26+7.8
        // 标准臂围 =身高*0.18
        val unit = findViewById<TextView>(R.id.incpx_aaiklr).text

        var weightString = ""
        var shoulderString = ""
        var chestString = ""
        var waistString = ""
        var hipString = ""
        var armString = ""

        // The unit is the label text set by the dialog or reset. It is compared to "cm" and "in";
        // with any other label the strings stay empty.
        if(unit == "cm"){
            val weight = (findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() - 100) * 0.9
            weightString = String.format("%.2f", weight)
            val shoulder = findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() * 0.37
            shoulderString = String.format("%.2f",shoulder)
            val chest = findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() * 0.53
            chestString = String.format("%.2f", chest)
            val waist = findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() * 0.54
            waistString = String.format("%.2f", waist)
            val hip = findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() * 0.26 + 7.8
            hipString = String.format("%.2f", hip)
            val arm = findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() * 0.18
            armString = String.format("%.2f", arm)
        }else if(unit == "in"){
            // Inches are converted to centimetres by multiplying by 2.54 before applying the same
            // formulas. For example, 70 in becomes 177.8 cm, giving weight (177.8-100)*0.9=70.02.
            // The hip constant 7.8 is added after conversion.
            val weight = (findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() * 2.54 - 100) * 0.9
            weightString = String.format("%.2f", weight)
            val shoulder = findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() * 2.54 * 0.37
            shoulderString = String.format("%.2f",shoulder)
            val chest = findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() * 2.54 * 0.53
            chestString = String.format("%.2f", chest)
            val waist = findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() * 2.54 * 0.54
            waistString = String.format("%.2f", waist)
            val hip = findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() * 2.54 * 0.26 + 7.8
            hipString = String.format("%.2f", hip)
            val arm = findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() * 2.54 * 0.18
            armString = String.format("%.2f", arm)
        }

        // Weight is always labelled kg and the other five values cm, because the inch branch
        // converts to centimetres first. Each value is formatted to two decimals.
        findViewById<TextView>(R.id.qscetxb_hviarg_eoss).setText("${weightString}kg")
        findViewById<TextView>(R.id.xhxki_rcttmyk_ovne).setText("${shoulderString}cm")
        findViewById<TextView>(R.id.qgqzams_fmfkhcb_efkf).setText("${chestString}cm")
        findViewById<TextView>(R.id.ukwnqg_pvuxxg_nxzhipk).setText("${waistString}cm")
        findViewById<TextView>(R.id.ozipyfw_hvpze_cbic).setText("${hipString}cm")
        findViewById<TextView>(R.id.pravllk_nidtrr).setText("${armString}cm")
    }


    private fun toHideSoft(){
        // This hides the soft keyboard using the decor view's window token. A flags value of 0
        // passes no extra hide conditions.
        val view: View = window.peekDecorView()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }

    /**
     * 返回按钮点击事件
     */
    private fun onBackClick(view: View) {
        finish()
    }


    /**
     * 重置按钮点击事件：隐藏结果并恢复默认单位
     */
    private fun onResetClick(view: View) {
        // Inside the callback, reset hides the panel, clears the height and restores centimetres
        // in both labels, so the next toShowData uses the cm formulas.
        showLuckAd(this){
            findViewById<ConstraintLayout>(R.id.slrmb_ttfpw_kvahbb).visibility = View.GONE
            // 清空数据
            findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).setText("")
            findViewById<TextView>(R.id.incpx_aaiklr).setText("cm")
            findViewById<TextView>(R.id.ipiaj_hdqv_qzmsc).setText("厘米")
        }

    }
}
