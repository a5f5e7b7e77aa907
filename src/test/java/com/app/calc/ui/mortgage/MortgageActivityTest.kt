/*
 * Fills the mortgage screen's three tabs, taps their calculate buttons and reads the result screen
 * that gets started. It checks worked figures for equal instalments, equal principal and a
 * combined loan. It also checks that out-of-range inputs only show a toast.
 */
package com.app.calc.ui.mortgage

import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.util.common.SpUtils
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MortgageActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up screen.
     */
    private val activity = Robolectric.buildActivity(MortgageActivity::class.java).setup().get()

    /**
     * Each id is looked up in the first, then the second, then the third tab, and the text goes
     * into the first match.
     */
    private fun fill(vararg pairs: Pair<Int, String>) = pairs.forEach { (id, v) ->
        (activity.tab01.findViewById<EditText>(id) ?: activity.tab02.findViewById(id) ?: activity.tab03.findViewById<EditText>(id)).setText(v)
    }

    /** Runs the started result screen and returns its texts by id. */
    private fun result(): LoanResultActivity {
        // Reading the next started intent also consumes it, and the result screen is built from
        // that same intent.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LoanResultActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(LoanResultActivity::class.java, started).setup().get()
    }

    private fun LoanResultActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun commercialLoanWithEqualInstalmentsShowsTheMonthlyPaymentInterestAndTotal() {
        // Setup has to leave the calculate flag stored as true.
        assertTrue(SpUtils.getBoolean("calculate"))
        fill(R.id.muzpq_hmapi to "100", R.id.bwrc_nnxtgby to "4.9", R.id.lyxki_pibp_noulrl to "30")
        activity.tab01.findViewById<TextView>(R.id.tapeo_kjkcog).performClick()
        val r = result()
        // An amount of 100 is read as 1,000,000. At 4.9%/12 a month over 360 months, the annuity
        // payment is 5307.27, and 5307.27 × 360 − 1,000,000 gives the interest of 910616.19.
        assertEquals("每月月供：5307.27元", r.text(R.id.loan_result_monthly))
        assertEquals("支付利息：910616.19元", r.text(R.id.loan_result_interest))
        assertEquals("还款总额：1910616.19元", r.text(R.id.loan_result_total))
    }

    @Test
    fun equalPrincipalChosenByTheRadioGivesADecreasingPayment() {
        activity.tab01.findViewById<RadioButton>(R.id.moet_uyga).isChecked = true
        fill(R.id.muzpq_hmapi to "100", R.id.bwrc_nnxtgby to "4.9", R.id.lyxki_pibp_noulrl to "30")
        activity.tab01.findViewById<TextView>(R.id.tapeo_kjkcog).performClick()
        val r = result()
        // Under equal principal, 1,000,000/360 = 2777.78 a month plus the first month's interest
        // of 4083.33 gives 6861.11. The payment falls each month by 2777.78 × 4.9%/12 ≈ 11.34, and
        // total interest is 4083.33 × 361/2 = 737041.67.
        assertEquals("首月月供：6861.11元", r.text(R.id.loan_result_monthly))
        assertEquals("每月递减：11.34元", r.text(R.id.loan_result_decrease))
        assertEquals("支付利息：737041.67元", r.text(R.id.loan_result_interest))
    }

    @Test
    fun combinedLoanAddsTheCommercialAndFundParts() {
        fill(R.id.pjspcy_xzsjq to "100", R.id.lfjtvq_dorivyz_vskrtek to "4.9", R.id.ksxs_jnhsgn to "50",
            R.id.didjyq_ioeaw to "3.1", R.id.rizwzce_xuye to "30")
        activity.tab03.findViewById<TextView>(R.id.xbqof_wpyz_swaqhl).performClick()
        val fund = LoanResultActivity.plan("等额本息", 50.0, 3.1, 30)
        // The expected figure is the commercial payment from the first test plus the fund plan's
        // first month of about 2135.08, roughly 7442 in all.
        assertEquals("每月月供：%.2f元".format(5307.267206228052 + fund.firstMonth), result().text(R.id.loan_result_monthly))
        assertEquals(2135.08, fund.firstMonth, 0.01)
    }

    @Test
    fun inputsOutsideTheLimitsAreRefusedWithTheirMessage() {
        fill(R.id.muzpq_hmapi to "10000", R.id.bwrc_nnxtgby to "4.9", R.id.lyxki_pibp_noulrl to "30")
        activity.tab01.findViewById<TextView>(R.id.tapeo_kjkcog).performClick()
        assertEquals("贷款金额最高为9999w元！", ShadowToast.getTextOfLatestToast())
        // The rate field keeps 3.1 from this fill for the later taps, which change only the amount
        // and the years.
        fill(R.id.hctltpg_ilmgxlv to "101", R.id.jzkht_jchc to "3.1", R.id.hiejqnn_gxavpsz to "20")
        activity.tab02.findViewById<TextView>(R.id.jeayu_fricyw_mmmaae).performClick()
        assertEquals("公积金贷款金额最高为100w元！", ShadowToast.getTextOfLatestToast())
        fill(R.id.hctltpg_ilmgxlv to "50", R.id.hiejqnn_gxavpsz to "31")
        activity.tab02.findViewById<TextView>(R.id.jeayu_fricyw_mmmaae).performClick()
        assertEquals("贷款期限最高为30年！", ShadowToast.getTextOfLatestToast())
        // A term of 0 is refused as if no term had been entered.
        fill(R.id.hiejqnn_gxavpsz to "0")
        activity.tab02.findViewById<TextView>(R.id.jeayu_fricyw_mmmaae).performClick()
        assertEquals("请输入贷款年限！", ShadowToast.getTextOfLatestToast())
        // None of the refused taps may start the result screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
