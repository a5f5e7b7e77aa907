/*
 * Computes and shows a mortgage repayment. actionStart puts a LoanParams in the Intent and
 * initData reads it back. calculate runs plan once for each loan kind that has an amount and adds
 * the parts together, and every money figure is shown to two decimals.
 */
package com.app.calc.ui.mortgage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.common.StatusBarHelper
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R

/** The repayment of a LoanParams: monthly payment, total interest and total, commercial and fund parts added. */
class LoanResultActivity : BaseActivity() {

    /** Yuan. firstMonth is every month's payment for 等额本息; for 等额本金 it falls by decrease each month. */
    class Plan(val principal: Double, val months: Int, val firstMonth: Double, val decrease: Double, val interest: Double) {
        val total get() = principal + interest
    }

    companion object {
        private const val EXTRA_PARAMS = "loanParams"

        fun actionStart(context: Context, params: LoanParams) {
            context.startActivity(Intent(context, LoanResultActivity::class.java).putExtra(EXTRA_PARAMS, params))
        }

        /** One loan: amount in 万元, annual rate in %, term in years. */
        fun plan(method: String, amountWan: Double, ratePercent: Double, years: Int): Plan {
            val p = amountWan * 10000
            val n = years * 12
            val r = ratePercent / 100 / 12
            // 等额本金 repays p/n of principal each month plus interest on what remains. Example: 12万
            // at 6% for 1 year gives p 120000, n 12, r 0.005, a first month of 10600, a decrease
            // of 50, and interest of 120000*0.005*13/2 = 3900.
            if (method == "等额本金") return Plan(p, n, p / n + p * r, p / n * r, p * r * (n + 1) / 2)
            val g = Math.pow(1 + r, n.toDouble())
            // Any other method takes the equal-payment formula. At a zero rate g is 1 and g-1
            // would be 0, so the payment is plain p/n. For the same 12万 example, g is about
            // 1.0617, the payment about 10328 and the interest about 3936.
            val monthly = if (r == 0.0) p / n else p * r * g / (g - 1)
            return Plan(p, n, monthly, 0.0, monthly * n - p)
        }

        fun calculate(params: LoanParams): Plan {
            // years must be an integer string: "20" works, but "20.5" throws
            // NumberFormatException.
            val years = params.years.toInt()
            val parts = listOfNotNull(
                params.businessAmount?.let { plan(params.loanType, it.toDouble(), params.businessRate.orEmpty().toDouble(), years) },
                params.fundAmount?.let { plan(params.loanType, it.toDouble(), params.fundRate.orEmpty().toDouble(), years) }
            )
            // Both parts share the term, so months is years*12. With no amounts at all, principal,
            // payments and interest are all 0.
            return Plan(parts.sumOf { it.principal }, years * 12, parts.sumOf { it.firstMonth }, parts.sumOf { it.decrease }, parts.sumOf { it.interest })
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_loan_result

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this, findViewById<RelativeLayout>(R.id.cqnruyp_vlmf))
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<TextView>(R.id.ahhnsnr_loegsu).text = "计算结果"
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener { finish() }
    }

    override fun initData() {
        // Without parcelled params the screen closes and shows nothing.
        val params = intent.getParcelableExtra<LoanParams>(EXTRA_PARAMS) ?: return finish()
        val plan = calculate(params)
        val equalPrincipal = params.loanType == "等额本金"
        findViewById<TextView>(R.id.loan_result_method).text = "还款方式：${params.loanType}"
        findViewById<TextView>(R.id.loan_result_amount).text = "贷款总额：%.2f元".format(plan.principal)
        findViewById<TextView>(R.id.loan_result_months).text = "还款月数：${plan.months}月"
        findViewById<TextView>(R.id.loan_result_monthly).text = (if (equalPrincipal) "首月月供：" else "每月月供：") + "%.2f元".format(plan.firstMonth)
        // For equal payments the decrease is always 0, so that line is left blank.
        findViewById<TextView>(R.id.loan_result_decrease).text = if (equalPrincipal) "每月递减：%.2f元".format(plan.decrease) else ""
        findViewById<TextView>(R.id.loan_result_interest).text = "支付利息：%.2f元".format(plan.interest)
        findViewById<TextView>(R.id.loan_result_total).text = "还款总额：%.2f元".format(plan.total)
    }
}
