/*
 * Runs a mortgage calculator screen with three pages in a ViewPager: commercial loan, housing fund
 * loan, and a combined loan. Each page's calculate button checks its fields in a fixed order and,
 * only if every check passes, builds a LoanParams that submitMortgage hands to
 * MortgageRepository.submit after showDismissAd. The three header buttons and the three radio
 * groups do not act directly; they pass action objects to showLuckAd. Choosing a page restyles the
 * header buttons and requests a native ad into that page's container. The three page views are
 * inflated once, kept in tabViews, and reused by the adapter; onResume reads them, so initView
 * must have run first.
 */
package com.fenlatia.calc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.util.common.requestNativeAd
import app.util.common.showDismissAd
import app.util.common.showLuckAd
import com.common.utils.ThemeUtils
import app.util.common.StatusBarHelper as LayoutStyler
import com.common.utils.InputValidator as NumberValidator
import app.util.common.SpUtils as PrefsHelper
import app.util.common.click as setOnClick
import com.app.calc.ui.mortgage.LoanParams

import com.androidx.plate.PlateTools
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R

/**
 * 房贷计算器
 * 三个 Tab：商业贷款、公积金贷款、组合贷款
 */
class MortgageActivity : BaseActivity() {

    /**
     * Repayment method sent as loanType by the commercial page's calculate button; it starts as
     * the equal-installment label, and as a public var it can be set from outside this class.
     */
    var loanType1 = "等额本息"
    /**
     * Repayment method sent as loanType by the housing fund page, with the same starting value as
     * loanType1.
     */
    var loanType2 = "等额本息"
    /**
     * Repayment method sent as loanType by the combined page.
     */
    var loanType3 = "等额本息"

    /**
     * Commercial loan page, inflated in initView; reading it before then throws because it is
     * lateinit.
     */
    lateinit var firstTab: View
    lateinit var secondTab: View
    lateinit var thirdTab: View
    /**
     * Built in initView over tabViews and assigned to the ViewPager there.
     */
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Holds the three page views in page order; the adapter takes its count and its pages from
     * this list.
     */
    private val tabViews = mutableListOf<View>()

    override fun setLayoutId() = R.layout.activity_mortgage

    override fun initView(savedInstanceState: Bundle?) {
        // Applies padding to the root layout and sets light status bar styling before any content
        // is set.
        LayoutStyler.setPadding(this, findViewById<RelativeLayout>(R.id.cqnruyp_vlmf))
        LayoutStyler.setLightStatusBar(this, true)

        // Stores true under the "calculate" preference key each time the screen is built.
        PrefsHelper.put("calculate", true)
        findViewById<TextView>(R.id.ahhnsnr_loegsu).text = "房贷计算"
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener { onBackClick(it) }
        // Styles the first header button as selected at start, matching page 0, which is the page
        // the ViewPager first shows.
        findViewById<Button>(R.id.gajpxh_orilnya).setBackgroundResource(ThemeUtils.getButtonBg(this))
        findViewById<Button>(R.id.gajpxh_orilnya).setTextColor(resources.getColor(R.color.exrc_dnceo))
        findViewById<Button>(R.id.gajpxh_orilnya).setOnClickListener { onFirstButtonClick(it) }
        findViewById<Button>(R.id.erqag_djyy_luenlqd).setOnClickListener { onSecondButtonClick(it) }
        findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setOnClickListener { onThirdButtonClick(it) }

        val inflater = LayoutInflater.from(this)
        // Inflated with a null parent, so each page has no container until the adapter adds it to
        // the ViewPager.
        firstTab = inflater.inflate(R.layout.gyzoymh_fmjxbc_nfjoe, null)
        secondTab = inflater.inflate(R.layout.dzrefnw_fqmmh, null)
        thirdTab = inflater.inflate(R.layout.glqsmb_wgtis_bzvka, null)

        // All three page layouts use the same RadioGroup id, so the handler is chosen by which
        // page the lookup runs on, not by the id.
        firstTab.findViewById<RadioGroup>(R.id.eejfr_iacqxjj_vsis).setOnCheckedChangeListener { _, id -> onFirstTabRadioChanged(id) }
        secondTab.findViewById<RadioGroup>(R.id.eejfr_iacqxjj_vsis).setOnCheckedChangeListener { _, id -> onSecondTabRadioChanged(id) }
        thirdTab.findViewById<RadioGroup>(R.id.eejfr_iacqxjj_vsis).setOnCheckedChangeListener { _, id -> onThirdTabRadioChanged(id) }

        // 商业贷款计算按钮
        firstTab.findViewById<Button>(R.id.tapeo_kjkcog).setOnClick {
            if (firstTab.findViewById<EditText>(R.id.muzpq_hmapi).text.toString().isEmpty()) {
                Toast.makeText(this, "请输入贷款金额！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (firstTab.findViewById<EditText>(R.id.bwrc_nnxtgby).text.toString().isEmpty()) {
                Toast.makeText(this, "请输入利率！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            // Years stays a string: it is checked here, converted with toInt for the 30-year cap,
            // and passed on as text in LoanParams.
            val years = firstTab.findViewById<EditText>(R.id.lyxki_pibp_noulrl).text.toString()
            if (years.isEmpty() || years == "0") {
                Toast.makeText(this, "请输入贷款年限！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            val valid = NumberValidator.isValidNumber(firstTab.findViewById<EditText>(R.id.muzpq_hmapi).text.toString()) &&
                    NumberValidator.isValidNumber(firstTab.findViewById<EditText>(R.id.bwrc_nnxtgby).text.toString()) &&
                    NumberValidator.isValidNumber(firstTab.findViewById<EditText>(R.id.lyxki_pibp_noulrl).text.toString())
            if (!valid) {
                Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            // Amounts are entered in units of 10,000 yuan, as the messages show: an entry of 10000
            // is rejected by this cap, 9999 passes.
            if (firstTab.findViewById<EditText>(R.id.muzpq_hmapi).text.toString().toDouble() > 9999) {
                Toast.makeText(this, "贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            // Lower bound of 1: an entry of 0.5 is rejected here, 1 passes.
            if (firstTab.findViewById<EditText>(R.id.muzpq_hmapi).text.toString().toDouble() < 1) {
                Toast.makeText(this, "贷款金额最低为1w元！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (years.toInt() > 30) {
                Toast.makeText(this, "贷款期限最高为30年！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            // Only the business fields are set for this page; the fund fields are left to
            // LoanParams defaults.
            submitMortgage(LoanParams(
                loanType = loanType1,
                businessAmount = firstTab.findViewById<EditText>(R.id.muzpq_hmapi).text.toString(),
                businessRate = firstTab.findViewById<EditText>(R.id.bwrc_nnxtgby).text.toString(),
                years = years
            ))
        }

        // 公积金贷款计算按钮
        secondTab.findViewById<Button>(R.id.jeayu_fricyw_mmmaae).setOnClick {
            // The housing fund page repeats the commercial checks in the same order on its own
            // fields.
            if (secondTab.findViewById<EditText>(R.id.hctltpg_ilmgxlv).text.toString().isEmpty()) {
                Toast.makeText(this, "请输入贷款金额！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (secondTab.findViewById<EditText>(R.id.jzkht_jchc).text.toString().isEmpty()) {
                Toast.makeText(this, "请输入利率！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            val years = secondTab.findViewById<EditText>(R.id.hiejqnn_gxavpsz).text.toString()
            if (years.isEmpty() || years == "0") {
                Toast.makeText(this, "请输入贷款年限！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            val valid = NumberValidator.isValidNumber(secondTab.findViewById<EditText>(R.id.hctltpg_ilmgxlv).text.toString()) &&
                    NumberValidator.isValidNumber(secondTab.findViewById<EditText>(R.id.jzkht_jchc).text.toString()) &&
                    NumberValidator.isValidNumber(secondTab.findViewById<EditText>(R.id.hiejqnn_gxavpsz).text.toString())
            if (!valid) {
                Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            // The housing fund cap is 100, not 9999: an entry of 150 is rejected here but would
            // pass on the commercial page.
            if (secondTab.findViewById<EditText>(R.id.hctltpg_ilmgxlv).text.toString().toDouble() > 100) {
                Toast.makeText(this, "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (secondTab.findViewById<EditText>(R.id.hctltpg_ilmgxlv).text.toString().toDouble() < 1) {
                Toast.makeText(this, "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (secondTab.findViewById<EditText>(R.id.hiejqnn_gxavpsz).text.toString().toInt() > 30) {
                Toast.makeText(this, "贷款期限最高为30年！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            // Only the fund fields are set here; the business fields are left to LoanParams
            // defaults.
            submitMortgage(LoanParams(
                loanType = loanType2,
                fundAmount = secondTab.findViewById<EditText>(R.id.hctltpg_ilmgxlv).text.toString(),
                fundRate = secondTab.findViewById<EditText>(R.id.jzkht_jchc).text.toString(),
                years = years
            ))
        }

        // 组合贷款计算按钮
        thirdTab.findViewById<Button>(R.id.xbqof_wpyz_swaqhl).setOnClick {
            // The combined page needs all four amount and rate fields filled, checked business
            // fields first, then fund fields.
            if (thirdTab.findViewById<EditText>(R.id.pjspcy_xzsjq).text.toString().isEmpty()) {
                Toast.makeText(this, "请输入商业贷款金额！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (thirdTab.findViewById<EditText>(R.id.lfjtvq_dorivyz_vskrtek).text.toString().isEmpty()) {
                Toast.makeText(this, "请输入商业贷款利率！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (thirdTab.findViewById<EditText>(R.id.ksxs_jnhsgn).text.toString().isEmpty()) {
                Toast.makeText(this, "请输入公积金贷款金额！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (thirdTab.findViewById<EditText>(R.id.didjyq_ioeaw).text.toString().isEmpty()) {
                Toast.makeText(this, "请输入公积金贷款利率！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            val years = thirdTab.findViewById<EditText>(R.id.rizwzce_xuye).text.toString()
            if (years.isEmpty() || years == "0") {
                Toast.makeText(this, "请输入贷款年限！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            // Every one of the five fields must pass NumberValidator before any numeric conversion
            // runs.
            val valid = NumberValidator.isValidNumber(thirdTab.findViewById<EditText>(R.id.pjspcy_xzsjq).text.toString()) &&
                    NumberValidator.isValidNumber(thirdTab.findViewById<EditText>(R.id.lfjtvq_dorivyz_vskrtek).text.toString()) &&
                    NumberValidator.isValidNumber(thirdTab.findViewById<EditText>(R.id.ksxs_jnhsgn).text.toString()) &&
                    NumberValidator.isValidNumber(thirdTab.findViewById<EditText>(R.id.didjyq_ioeaw).text.toString()) &&
                    NumberValidator.isValidNumber(thirdTab.findViewById<EditText>(R.id.rizwzce_xuye).text.toString())
            if (!valid) {
                Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            // Each half keeps its own page's bounds: business between 1 and 9999, fund between 1
            // and 100, so business 500 with fund 120 stops at the fund cap.
            if (thirdTab.findViewById<EditText>(R.id.pjspcy_xzsjq).text.toString().toDouble() > 9999) {
                Toast.makeText(this, "商业贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (thirdTab.findViewById<EditText>(R.id.pjspcy_xzsjq).text.toString().toDouble() < 1) {
                Toast.makeText(this, "商业贷款金额最低为1w元！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (thirdTab.findViewById<EditText>(R.id.ksxs_jnhsgn).text.toString().toDouble() > 100) {
                Toast.makeText(this, "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (thirdTab.findViewById<EditText>(R.id.ksxs_jnhsgn).text.toString().toDouble() < 1) {
                Toast.makeText(this, "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            if (thirdTab.findViewById<EditText>(R.id.rizwzce_xuye).text.toString().toInt() > 30) {
                Toast.makeText(this, "贷款期限最多30年！", Toast.LENGTH_SHORT).show(); return@setOnClick
            }
            // Fills both business and fund fields; years is read again from the same EditText,
            // which holds the text already checked as years.
            submitMortgage(LoanParams(
                loanType = loanType3,
                businessAmount = thirdTab.findViewById<EditText>(R.id.pjspcy_xzsjq).text.toString(),
                businessRate = thirdTab.findViewById<EditText>(R.id.lfjtvq_dorivyz_vskrtek).text.toString(),
                fundAmount = thirdTab.findViewById<EditText>(R.id.ksxs_jnhsgn).text.toString(),
                fundRate = thirdTab.findViewById<EditText>(R.id.didjyq_ioeaw).text.toString(),
                years = thirdTab.findViewById<EditText>(R.id.rizwzce_xuye).text.toString()
            ))
        }

        // The list order fixes the page index: 0 commercial, 1 housing fund, 2 combined. The when
        // in onPageSelected and the item set in initData depend on this order.
        tabViews.add(firstTab); tabViews.add(secondTab); tabViews.add(thirdTab)
        // Serves the prebuilt views instead of inflating per page, so text typed on a page is kept
        // when the user swipes away and back.
        pagerAdapter = object : PagerAdapter() {
            override fun getCount() = tabViews.size
            // instantiateItem returns the view itself as the page key, so a page matches its key
            // only by equality with that same view.
            override fun isViewFromObject(v: View, o: Any) = v == o
            // Adds the stored view to the container; a view that still has a parent would make
            // addView throw, so destroyItem must have removed it first.
            override fun instantiateItem(c: ViewGroup, p: Int): Any {
                val view = tabViews[p]; c.addView(view); return view
            }
            // Removes the view from the container but keeps it in tabViews for reuse.
            override fun destroyItem(c: ViewGroup, p: Int, o: Any) = c.removeView(tabViews[p])
        }
        findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).adapter = pagerAdapter
        // Uses the older single-listener setter, which replaces any listener set before it.
        findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p: Int) {}
            override fun onPageScrolled(p: Int, o: Float, px: Int) {}
            override fun onPageSelected(p: Int) {
                // Reads currentItem rather than the p argument; both name the newly selected page.
                val idx = findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).currentItem
                // Clears all three header buttons before styling one, so exactly one looks
                // selected after each page change.
                resetButtonStyles()
                when (idx) {
                    0 -> {
                        findViewById<Button>(R.id.gajpxh_orilnya).setBackgroundResource(ThemeUtils.getButtonBg(this@MortgageActivity))
                        findViewById<Button>(R.id.gajpxh_orilnya).setTextColor(resources.getColor(R.color.exrc_dnceo))
                        // Requests a native ad into the commercial page's container each time page
                        // 0 is selected.
                        requestNativeAd(this@MortgageActivity, firstTab.findViewById<FrameLayout>(R.id.bofiqkh_fyjp_drtioq))
                    }
                    1 -> {
                        findViewById<Button>(R.id.erqag_djyy_luenlqd).setBackgroundResource(ThemeUtils.getButtonBg(this@MortgageActivity))
                        findViewById<Button>(R.id.erqag_djyy_luenlqd).setTextColor(resources.getColor(R.color.exrc_dnceo))
                        requestNativeAd(this@MortgageActivity, secondTab.findViewById<FrameLayout>(R.id.fdeuzt_hjpaeuc_apphcda))
                    }
                    2 -> {
                        findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setBackgroundResource(ThemeUtils.getButtonBg(this@MortgageActivity))
                        findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setTextColor(resources.getColor(R.color.exrc_dnceo))
                        requestNativeAd(this@MortgageActivity, thirdTab.findViewById<FrameLayout>(R.id.desoq_mzyha_rrnbk))
                    }
                }
            }
        })
    }

    override fun initData() {
        // Sets both "isFirst" and "isFirst3" to true; the true "isFirst3" is what lets onResume
        // load the page ads again.
        PrefsHelper.put("isFirst", true); PrefsHelper.put("isFirst3", true)
        // Shows the commercial page, index 0, which the header button styling in initView already
        // expects.
        findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).currentItem = 0
    }

    override fun onResume() {
        super.onResume()
        // The "isFirst3" flag is cleared before attaching, so this block runs on only one resume
        // until initData sets the flag to true again.
        if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff() && PrefsHelper.getBoolean("isFirst3")) {
            // All three page containers are filled in one pass, so the two later pages can hold an
            // ad before they are first shown.
            PrefsHelper.put("isFirst3", false)
            requestNativeAd(this, firstTab.findViewById<FrameLayout>(R.id.bofiqkh_fyjp_drtioq))
            requestNativeAd(this, secondTab.findViewById<FrameLayout>(R.id.fdeuzt_hjpaeuc_apphcda))
            requestNativeAd(this, thirdTab.findViewById<FrameLayout>(R.id.desoq_mzyha_rrnbk))
        }
    }

    /**
     * Clears selection, applies the unselected text color and drops each header button background;
     * onPageSelected then restyles only the chosen one.
     */
    fun resetButtonStyles() {
        findViewById<Button>(R.id.gajpxh_orilnya).isSelected = false
        findViewById<Button>(R.id.erqag_djyy_luenlqd).isSelected = false
        findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).isSelected = false
        findViewById<Button>(R.id.gajpxh_orilnya).setTextColor(resources.getColor(R.color.rjinsm_fqtbldc_mqgv))
        findViewById<Button>(R.id.erqag_djyy_luenlqd).setTextColor(resources.getColor(R.color.rjinsm_fqtbldc_mqgv))
        findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setTextColor(resources.getColor(R.color.rjinsm_fqtbldc_mqgv))
        // Resource id 0 clears the background rather than pointing to a drawable.
        findViewById<Button>(R.id.gajpxh_orilnya).setBackgroundResource(0)
        findViewById<Button>(R.id.erqag_djyy_luenlqd).setBackgroundResource(0)
        findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setBackgroundResource(0)
    }

    /**
     * Does not change the page itself; it hands a SelectFirstTab built on this activity to
     * showLuckAd.
     */
    private fun onFirstButtonClick(v: View) {
        showLuckAd(this, SelectFirstTab(this))
    }

    /**
     * Hands a SelectSecondTab to showLuckAd instead of switching pages here.
     */
    private fun onSecondButtonClick(v: View) {
        showLuckAd(this, SelectSecondTab(this))
    }

    /**
     * Hands a SelectThirdTab to showLuckAd instead of switching pages here.
     */
    private fun onThirdButtonClick(v: View) {
        showLuckAd(this, SelectThirdTab(this))
    }

    /**
     * The two radio ids are shared across pages; on the commercial page they map to
     * ShowInterestLoanInfo and ShowPrincipalLoanInfo, and any other id does nothing.
     */
    private fun onFirstTabRadioChanged(checkedId: Int) {
        when (checkedId) {
            R.id.ftyryb_qrfb_ttdhnby -> showLuckAd(this, ShowInterestLoanInfo(this))
            R.id.moet_uyga -> showLuckAd(this, ShowPrincipalLoanInfo(this))
        }
    }

    /**
     * On the housing fund page the same two radio ids map to the SetInterestLoanLabel and
     * SetPrincipalLoanLabel actions.
     */
    private fun onSecondTabRadioChanged(checkedId: Int) {
        when (checkedId) {
            R.id.ftyryb_qrfb_ttdhnby -> showLuckAd(this, SetInterestLoanLabel(this))
            R.id.moet_uyga -> showLuckAd(this, SetPrincipalLoanLabel(this))
        }
    }

    /**
     * On the combined page the same two radio ids map to the SetInterestRepayHint and
     * SetPrincipalRepayHint actions.
     */
    private fun onThirdTabRadioChanged(checkedId: Int) {
        when (checkedId) {
            R.id.ftyryb_qrfb_ttdhnby -> showLuckAd(this, SetInterestRepayHint(this))
            R.id.moet_uyga -> showLuckAd(this, SetPrincipalRepayHint(this))
        }
    }

    /**
     * Receives LoanParams only after a page's checks have all passed.
     */
    private fun submitMortgage(params: LoanParams) {
        // MortgageRepository.submit runs inside the showDismissAd callback, so nothing is
        // submitted unless showDismissAd invokes it.
        showDismissAd(this) {
            MortgageRepository.submit(this, params)
        }
    }

    /**
     * Back closes this activity with finish and keeps no result.
     */
    private fun onBackClick(v: View) { finish() }
}
