/*
 * Computes body mass index from a height in centimetres and a weight typed into two fields, then
 * fills a result panel with the value, a reference weight and a category. initView wires the back,
 * reset and calculate controls. The calculate handler checks that both fields are filled, numeric
 * and within range, hides the keyboard, and then runs toShowData through showDismissAd's callback.
 * toShowData reads the fields again, so it relies on that validation having passed first. Reset
 * clears both fields and hides the panel through showLuckAd's callback.
 */
package com.talbetix.calculator.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.common.StatusBarHelper
import app.util.common.ViewClickHelper
import app.util.common.showDismissAd
import app.util.common.showLuckAd
import com.common.utils.InputValidator
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R
import java.math.BigDecimal

// 身体质量指数（BMI）计算页
class BmiActivity : BaseActivity() {


    /*初始化布局*/
    override fun setLayoutId(): Int = R.layout.activity_bmi

    /*初始化数据*/
    override fun initData() {
        StatusBarHelper.setPadding(this, findViewById<RelativeLayout>(R.id.cqnruyp_vlmf))
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<TextView>(R.id.ahhnsnr_loegsu).text = "BMI指数计算"
    }


    /** 隐藏键盘 */
    private fun toHideSoft() {
        // The decor view's window token tells the input method manager which window's keyboard to
        // close; flag 0 adds no extra hide conditions.
        val view = window.peekDecorView() // 返回当前 Activity 上面的 DecorView
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //隐藏软键盘
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** 计算数据并展示数据 */
    private fun toShowData() {
        findViewById<ConstraintLayout>(R.id.xmdobjk_dqxiufh).visibility = View.VISIBLE
        // Height is typed in centimetres and divided by 100 to get metres; two BigDecimal copies
        // of that value are multiplied below to square it.
        val heightInMetres =
            BigDecimal(findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() / 100)
        val sameHeightInMetres =
            BigDecimal(findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() / 100)
        val heightSquared = heightInMetres.multiply(sameHeightInMetres)

        val weight = BigDecimal(findViewById<EditText>(R.id.zrvfcso_hcnjcik_ddld).text.toString())

        // BMI is weight over height squared, kept to two decimals with half-up rounding; height
        // 170 and weight 65 give 65 / 2.89 ≈ 22.49. The divisor cannot be zero because height was
        // checked to be at least 50.
        val result = weight.divide(heightSquared, 2, BigDecimal.ROUND_HALF_UP)
        findViewById<TextView>(R.id.pxaze_fwyts).text = "$result"

        // Reference weight is (height − 100) × 0.9, printed with two decimals, so a height of 170
        // gives 63.00.
        val standard =
            String.format("%.2f", (findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().toDouble() - 100) * 0.9)
        findViewById<TextView>(R.id.qscetxb_hviarg_eoss).text =standard

        val resultD = result.toDouble()
        // Bands use the rounded BMI: below 18.5, then 18.5 up to 23, then 23 up to 30, then 30 or
        // more. Each band sets the category, a level word and a remark, so 22.49 lands in the
        // second band.
        when {
            resultD < 18.5 -> {
                findViewById<TextView>(R.id.nvymp_ygxg_weppm).text = "偏瘦"
                findViewById<TextView>(R.id.wezul_hcqzg_vmiw).text = "低"
                findViewById<TextView>(R.id.zwflquz_ifpv_zirmptr).text = "你的体型适合当模特"
            }
            18.5 <= resultD && resultD < 23.0 -> {
                findViewById<TextView>(R.id.nvymp_ygxg_weppm).text = "正常"
                findViewById<TextView>(R.id.wezul_hcqzg_vmiw).text = "低"
                findViewById<TextView>(R.id.zwflquz_ifpv_zirmptr).text = "哇，你的体型好标准"
            }
            23.0 <= resultD && resultD < 30.0 -> {
                findViewById<TextView>(R.id.nvymp_ygxg_weppm).text = "过重"
                findViewById<TextView>(R.id.wezul_hcqzg_vmiw).text = "略高"
                findViewById<TextView>(R.id.zwflquz_ifpv_zirmptr).text = "您的体型在大唐是标准身材哦"
            }
            else -> {
                findViewById<TextView>(R.id.nvymp_ygxg_weppm).text = "肥胖"
                findViewById<TextView>(R.id.wezul_hcqzg_vmiw).text = "高"
                findViewById<TextView>(R.id.zwflquz_ifpv_zirmptr).text = "额～自己开心就好！o(π--π)o"
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener {
            finish()
        }

        val resetView: TextView = findViewById(R.id.glxkpr_ndqb_blxj)
        ViewClickHelper.setOnEventClick(resetView, object : ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                showLuckAd(this@BmiActivity) {
                    // Clearing runs only when showLuckAd invokes this callback.
                    findViewById<ConstraintLayout>(R.id.xmdobjk_dqxiufh).visibility = View.GONE
                    findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).setText("")
                    findViewById<EditText>(R.id.zrvfcso_hcnjcik_ddld).setText("")
                }
            }

        })
        val calculate: TextView = findViewById(R.id.wtdphh_hfpmi)
        ViewClickHelper.setOnEventClick(calculate, object : ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                //判断输入的足够的信息
                if (findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString().isNotEmpty() &&
                    findViewById<EditText>(R.id.zrvfcso_hcnjcik_ddld).text.toString().isNotEmpty()
                ) {
                    //判断输入的是否为有效数字
                    val heightText = findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).text.toString()
                    val weightText = findViewById<EditText>(R.id.zrvfcso_hcnjcik_ddld).text.toString()
                    // Range checks run only when InputValidator accepts both texts. Height is
                    // checked first and must lie between 50 and 300 inclusive.
                    if (InputValidator.isValidNumber(heightText) && InputValidator.isValidNumber(weightText)) {
                        //判断是否为合理的数字
                        if (heightText.toDouble() < 50 || heightText.toDouble() > 300) {
                            Toast.makeText(this@BmiActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                        } else {
                            // Weights from 0 to 300 inclusive pass, so a weight of 0 reaches
                            // toShowData and gives a BMI of 0.00 in the lowest band.
                            if (weightText.toDouble() < 0 || weightText.toDouble() > 300) {
                                Toast.makeText(this@BmiActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                            } else {
                                //关闭键盘，显示对话框计算
                                toHideSoft()
                                // The keyboard is already hidden here, and the result is computed
                                // only when showDismissAd invokes this callback.
                                showDismissAd(this@BmiActivity) {
                                    //展示数据
                                    toShowData()
                                }
                            }
                        }
                    } else {
                        Toast.makeText(this@BmiActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // An empty height or weight ends here with a toast and leaves the result panel
                    // unchanged.
                    Toast.makeText(this@BmiActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }


}
