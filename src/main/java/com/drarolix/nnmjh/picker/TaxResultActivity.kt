/*
 * Shows a tax result as a title, the tax, the after-tax income and detail lines. Whether
 * EXTRA_SALARY is present decides the mode: salary figures are read from the array, while a bonus
 * is computed here through TaxCalculator.bonus from the two string extras.
 */
package com.drarolix.nnmjh.picker

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.common.StatusBarHelper
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R

/**
 * The tax result. Salary: the figures TaxCalculator.calculate computed (EXTRA_SALARY). Bonus: the
 * bonus ("preTaxIncome") and the month's pay ("monthSalary") from the bonus tab, computed here.
 */
class TaxResultActivity : BaseActivity() {
    companion object {
        const val EXTRA_SALARY = "salaryResult"
        const val EXTRA_LOCATION = "location"
    }

    override fun setLayoutId(): Int = R.layout.activity_tax_result

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this, findViewById<RelativeLayout>(R.id.cqnruyp_vlmf))
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener { finish() }
    }

    override fun initData() {
        val title = findViewById<TextView>(R.id.ahhnsnr_loegsu)
        val salary = intent.getDoubleArrayExtra(EXTRA_SALARY)
        val lines: List<String>
        val tax: Double
        val afterTax: Double
        if (salary != null) {
            title.text = "工资个税"
            // The indices follow the array that TaxCalculator.calculate builds: 0 pre-tax, 1
            // personal, 2 unit insurance, 3 deduction, 4 taxable, 5 tax, 6 after-tax.
            tax = salary[5]; afterTax = salary[6]
            lines = listOf("所在地：${intent.getStringExtra(EXTRA_LOCATION).orEmpty()}", "税前工资：%.2f元".format(salary[0]),
                "个人社保公积金：%.2f元".format(salary[1]), "单位社保公积金：%.2f元".format(salary[2]),
                "起征点：%.0f元".format(TaxCalculator.THRESHOLD), "专项附加扣除：%.2f元".format(salary[3]), "应纳税所得额：%.2f元".format(salary[4]))
        } else {
            title.text = "年终奖个税"
            val b = TaxCalculator.bonus(intent.getStringExtra("preTaxIncome")!!.toDouble(), intent.getStringExtra("monthSalary")!!.toDouble())
            tax = b.tax; afterTax = b.afterTax
            // A band rate of 0.03 is shown as 3%.
            lines = listOf("年终奖：%.2f元".format(b.bonus), "应纳税所得额：%.2f元".format(b.taxable),
                "适用税率：%.0f%%".format(b.rate * 100), "速算扣除数：%.0f元".format(b.quickDeduction))
        }
        // Both modes end here, so tax and afterTax are set on every path.
        findViewById<TextView>(R.id.tax_result_tax).text = "应缴个税：%.2f元".format(tax)
        findViewById<TextView>(R.id.tax_result_after).text = "税后收入：%.2f元".format(afterTax)
        findViewById<TextView>(R.id.tax_result_detail).text = lines.joinToString("\n")
    }
}
