/*
 * Runs a three-page mortgage calculator: the first page takes one loan amount and rate, the second
 * a provident-fund (公积金) loan, and the third both a commercial and a provident-fund loan sharing
 * one term. The three tab buttons and page swipes lead to the same steps: updateDefault clears
 * every button, then the active button is highlighted and loadGGNative is called with that page's
 * container. Each page's submit handler checks its EditTexts in a fixed order (empty, then
 * numeric, then range) and stops at the first failure with a Toast. On success it packs the
 * strings plus way1, way2 or way3 into LoanParams for toActivityResult. Tab switches,
 * repayment-method changes and the result-screen launch all sit inside callbacks passed to
 * loadInter or loadFull, so they happen only when those helpers run them.
 */
package com.app.calc.ui.mortgage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.androidx.basis.BasisTask
import com.app.main.base.BaseActivity
import app.util.common.ViewClickHelper
import com.common.utils.InputValidator
import app.util.common.SpUtils
import com.common.utils.ThemeUtils
import app.util.common.StatusBarHelper
import app.util.common.showDismissAd as loadFull
import app.util.common.requestNativeAd as loadGGNative
import app.util.common.showLuckAd as loadInter
import com.xd.callshow.crazyflash.R

class MortgageActivity : BaseActivity() {
    /**
     * The three page views are built once in initView and kept for the life of the activity; the
     * pager adds and removes these same instances rather than inflating new ones.
     */
    lateinit var tab01: View
    lateinit var tab02: View
    lateinit var tab03: View
    /**
     * Holds tab01, tab02 and tab03 in page order, so position 0, 1 and 2 in the adapter map
     * straight to them.
     */
    private val mViews: MutableList<View> = arrayListOf()
    private lateinit var mAdapter: PagerAdapter
    /**
     * Repayment method for each page, stored as the Chinese label itself (等额本息 equal instalments,
     * 等额本金 equal principal); the default matches the first radio option, so submitting without
     * touching the RadioGroup sends 等额本息.
     */
    var way1:String = "等额本息"
    var way2:String = "等额本息"
    var way3:String = "等额本息"
    override fun setLayoutId(): Int {
        return R.layout.activity_mortgage
    }
    /**
     * Wires everything before any page is shown: tab buttons, page views, radio groups, submit
     * handlers, then the adapter and page listener.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val statusBar = findViewById<RelativeLayout>(R.id.cqnruyp_vlmf)
        StatusBarHelper.setPadding(this, statusBar)
        StatusBarHelper.setLightStatusBar(this, true)
        SpUtils.put("calculate",true)
        findViewById<TextView>(R.id.ahhnsnr_loegsu).text="房贷计算"
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener {
            finish()
        }
        // The first tab button starts highlighted here because the pager opens on page 0 and no
        // page-change event fires for that initial page.
        findViewById<Button>(R.id.gajpxh_orilnya).setBackgroundResource(ThemeUtils.getButtonBg(this))
        findViewById<Button>(R.id.gajpxh_orilnya).setTextColor(resources.getColor(R.color.exrc_dnceo))
        findViewById<Button>(R.id.gajpxh_orilnya).setOnClickListener {
            // The page switch and highlight run inside the callback, so nothing changes on screen
            // until loadInter invokes it.
            loadInter(this){
                // Setting currentItem to a different page also fires onPageSelected, which repeats
                // the same clear-and-highlight steps for that page.
                findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).currentItem = 0
                updateDefault()
                findViewById<Button>(R.id.gajpxh_orilnya).setBackgroundResource(ThemeUtils.getButtonBg(this))
                findViewById<Button>(R.id.gajpxh_orilnya).setTextColor(resources.getColor(R.color.exrc_dnceo))
                loadGGNative(this,tab01.findViewById<ViewGroup>(R.id.bofiqkh_fyjp_drtioq))
            }
        }
        findViewById<Button>(R.id.erqag_djyy_luenlqd).setOnClickListener {
            loadInter(this) {
                findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).currentItem = 1
                updateDefault()
                findViewById<Button>(R.id.erqag_djyy_luenlqd).setBackgroundResource(ThemeUtils.getButtonBg(this))
                findViewById<Button>(R.id.erqag_djyy_luenlqd).setTextColor(resources.getColor(R.color.exrc_dnceo))
                loadGGNative(this, tab02.findViewById<ViewGroup>(R.id.fdeuzt_hjpaeuc_apphcda))
            }
        }
        findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setOnClickListener {
            loadInter(this) {
                findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).currentItem = 2
                updateDefault()
                findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setBackgroundResource(ThemeUtils.getButtonBg(this))
                findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setTextColor(resources.getColor(R.color.exrc_dnceo))
                loadGGNative(this, tab03.findViewById<ViewGroup>(R.id.desoq_mzyha_rrnbk))
            }
        }
        // Inflated with a null parent, so the views have no container until the adapter's
        // instantiateItem adds them to the ViewPager.
        tab01 = LayoutInflater.from(this).inflate(R.layout.gyzoymh_fmjxbc_nfjoe,null)
        tab02 = LayoutInflater.from(this).inflate(R.layout.dzrefnw_fqmmh,null)
        tab03 = LayoutInflater.from(this).inflate(R.layout.glqsmb_wgtis_bzvka,null)
        // All three layouts reuse the same RadioGroup and option ids; each listener is attached
        // through its own tab view, so each changes only its own way field.
        tab01.findViewById<RadioGroup>(R.id.eejfr_iacqxjj_vsis).setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.ftyryb_qrfb_ttdhnby -> {
                    // The RadioButton shows as checked at once, but way1 changes only when
                    // loadInter runs this callback; until then a submit still sends the previous
                    // method.
                    loadInter(this) {
                        way1 = "等额本息"
                    }
                }
                R.id.moet_uyga -> {
                    loadInter(this) {
                        way1 = "等额本金"
                    }
                }
            }
        }
        tab02.findViewById<RadioGroup>(R.id.eejfr_iacqxjj_vsis).setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.ftyryb_qrfb_ttdhnby -> {
                    loadInter(this) {
                        way2 = "等额本息"
                    }
                }
                R.id.moet_uyga -> {
                    loadInter(this) {
                        way2 = "等额本金"
                    }
                }
            }
        }
        tab03.findViewById<RadioGroup>(R.id.eejfr_iacqxjj_vsis).setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.ftyryb_qrfb_ttdhnby -> {
                    loadInter(this) {
                        way3 = "等额本息"
                    }
                }
                R.id.moet_uyga -> {
                    loadInter(this) {
                        way3 = "等额本金"
                    }
                }
            }
        }
        // Submit handler for page 0; it validates in order: empty amount, empty rate, empty or "0"
        // years, then numeric format, then ranges.
        ViewClickHelper.setOnEventClick(tab01.findViewById<View>(R.id.tapeo_kjkcog), object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // Emptiness is checked before isNumber, so a blank field gets its own message
                // rather than the generic invalid-number one.
                if (tab01.findViewById<EditText>(R.id.muzpq_hmapi).text.toString().length == 0) {
                    Toast.makeText(this@MortgageActivity, "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                } else if (tab01.findViewById<EditText>(R.id.bwrc_nnxtgby).text.toString().length == 0) {
                    Toast.makeText(this@MortgageActivity, "请输入利率！", Toast.LENGTH_SHORT).show()
                } else if (tab01.findViewById<EditText>(R.id.lyxki_pibp_noulrl)
                        .text.toString().length == 0 || tab01.findViewById<EditText>(R.id.lyxki_pibp_noulrl)
                        .text.toString() == "0"
                ) {
                    Toast.makeText(this@MortgageActivity, "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                } else {
                    if (!InputValidator.isNumber(tab01.findViewById<EditText>(R.id.muzpq_hmapi).text.toString()) || !InputValidator.isNumber(tab01.findViewById<EditText>(R.id.bwrc_nnxtgby).text.toString()) || !InputValidator.isNumber(tab01.findViewById<EditText>(R.id.lyxki_pibp_noulrl).text.toString())) {
                        Toast.makeText(this@MortgageActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    } else if (tab01.findViewById<EditText>(R.id.muzpq_hmapi).text.toString().toDouble() > 9999) {
                        // The limits follow the Toast units of w元 (ten thousand yuan): "10000" is
                        // over 9999 and rejected, "0.5" is under 1 and rejected, "500" passes.
                        Toast.makeText(this@MortgageActivity, "贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                    } else if (tab01.findViewById<EditText>(R.id.muzpq_hmapi).text.toString().toDouble() < 1) {
                        Toast.makeText(this@MortgageActivity, "贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    } else if (tab01.findViewById<EditText>(R.id.lyxki_pibp_noulrl).text.toString().toInt() > 30) {
                        Toast.makeText(this@MortgageActivity, "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                    } else {
                        // The six LoanParams slots are method, commercial amount, commercial rate,
                        // fund amount, fund rate and years, going by how tab03 fills them; page 0
                        // uses the commercial slots and leaves both fund slots null.
                        toActivityResult(
                            LoanParams(
                                way1,
                                tab01.findViewById<EditText>(R.id.muzpq_hmapi).text.toString(),
                                tab01.findViewById<EditText>(R.id.bwrc_nnxtgby).text.toString(),
                                null,
                                null,
                                tab01.findViewById<EditText>(R.id.lyxki_pibp_noulrl).text.toString(),
                            )
                        )
                    }
                }
            }
        })
        // Submit handler for the provident-fund page; same order as page 0, but the amount cap is
        // 100 instead of 9999.
        ViewClickHelper.setOnEventClick(tab02.findViewById<View>(R.id.jeayu_fricyw_mmmaae), object :ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                if (tab02.findViewById<EditText>(R.id.hctltpg_ilmgxlv).text.toString().length == 0) {
                    Toast.makeText(this@MortgageActivity, "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                } else if (tab02.findViewById<EditText>(R.id.jzkht_jchc).text.toString().length == 0) {
                    Toast.makeText(this@MortgageActivity, "请输入利率！", Toast.LENGTH_SHORT).show()
                } else if (tab02.findViewById<EditText>(R.id.hiejqnn_gxavpsz)
                        .text.toString().length == 0 || tab02.findViewById<EditText>(R.id.hiejqnn_gxavpsz)
                        .text.toString() == "0"
                ) {
                    Toast.makeText(this@MortgageActivity, "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                } else {
                    if (!InputValidator.isNumber(tab02.findViewById<EditText>(R.id.hctltpg_ilmgxlv).text.toString()) || !InputValidator.isNumber(tab02.findViewById<EditText>(R.id.jzkht_jchc).text.toString()) || !InputValidator.isNumber(tab02.findViewById<EditText>(R.id.hiejqnn_gxavpsz).text.toString())) {
                        Toast.makeText(this@MortgageActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    } else if (tab02.findViewById<EditText>(R.id.hctltpg_ilmgxlv).text.toString().toDouble() > 100) {
                        Toast.makeText(this@MortgageActivity, "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                    } else if (tab02.findViewById<EditText>(R.id.hctltpg_ilmgxlv).text.toString().toDouble() < 1) {
                        Toast.makeText(this@MortgageActivity, "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    } else if (tab02.findViewById<EditText>(R.id.hiejqnn_gxavpsz).text.toString().toInt() > 30) {
                        Toast.makeText(this@MortgageActivity, "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                    } else {
                        // The commercial slots are null and the fund slots carry this page's
                        // amount and rate, the mirror of page 0.
                        toActivityResult(
                            LoanParams(
                                way2,
                                null,
                                null,
                                tab02.findViewById<EditText>(R.id.hctltpg_ilmgxlv).text.toString(),
                                tab02.findViewById<EditText>(R.id.jzkht_jchc).text.toString(),
                                tab02.findViewById<EditText>(R.id.hiejqnn_gxavpsz).text.toString(),
                            )
                        )
                    }
                }
            }
        })
        // Submit handler for the combined page: four emptiness checks (commercial amount and rate,
        // fund amount and rate), then years, then format for all five fields, then ranges.
        ViewClickHelper.setOnEventClick(tab03.findViewById<View>(R.id.xbqof_wpyz_swaqhl), object :ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                if (tab03.findViewById<EditText>(R.id.pjspcy_xzsjq).text.toString().length == 0) {
                    Toast.makeText(this@MortgageActivity, "请输入商业贷款金额！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.lfjtvq_dorivyz_vskrtek).text.toString().length == 0) {
                    Toast.makeText(this@MortgageActivity, "请输入商业贷款利率！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.ksxs_jnhsgn).text.toString().length == 0) {
                    Toast.makeText(this@MortgageActivity, "请输入公积金贷款金额！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.didjyq_ioeaw).text.toString().length == 0) {
                    Toast.makeText(this@MortgageActivity, "请输入公积金贷款利率！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.rizwzce_xuye)
                        .text.toString().length == 0 || tab03.findViewById<EditText>(R.id.rizwzce_xuye)
                        .text.toString() == "0"
                ) {
                    Toast.makeText(this@MortgageActivity, "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                } else {
                    // A non-numeric value in any one of the five fields gives the same generic
                    // message, without saying which field failed.
                    if (!InputValidator.isNumber(tab03.findViewById<EditText>(R.id.pjspcy_xzsjq).text.toString()) || !InputValidator.isNumber(tab03.findViewById<EditText>(R.id.lfjtvq_dorivyz_vskrtek).text.toString()) || !InputValidator.isNumber(tab03.findViewById<EditText>(R.id.ksxs_jnhsgn).text.toString()) || !InputValidator.isNumber(tab03.findViewById<EditText>(R.id.didjyq_ioeaw).text.toString()) || !InputValidator.isNumber(
                            tab03.findViewById<EditText>(R.id.rizwzce_xuye).text.toString()
                        )
                    ) {
                        Toast.makeText(this@MortgageActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    } else if (tab03.findViewById<EditText>(R.id.pjspcy_xzsjq).text.toString().toDouble() > 9999) {
                        // Each part keeps its own limits: commercial 1 to 9999 and fund 1 to 100,
                        // both in units of ten thousand yuan, checked commercial first. Example:
                        // commercial 50 and fund 120 passes the commercial checks and fails at the
                        // fund cap.
                        Toast.makeText(this@MortgageActivity, "商业贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                    } else if (tab03.findViewById<EditText>(R.id.pjspcy_xzsjq).text.toString().toDouble() < 1) {
                        Toast.makeText(this@MortgageActivity, "商业贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    } else if (tab03.findViewById<EditText>(R.id.ksxs_jnhsgn).text.toString().toDouble() > 100) {
                        Toast.makeText(this@MortgageActivity, "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                    } else if (tab03.findViewById<EditText>(R.id.ksxs_jnhsgn).text.toString().toDouble() < 1) {
                        Toast.makeText(this@MortgageActivity, "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    } else if (tab03.findViewById<EditText>(R.id.rizwzce_xuye).text.toString().toInt() > 30) {
                        Toast.makeText(this@MortgageActivity, "贷款期限最多30年！", Toast.LENGTH_SHORT).show()
                    } else {
                        // The only page that fills all six LoanParams slots; both loans share the
                        // single years field.
                        toActivityResult(
                            LoanParams(
                                way3,
                                tab03.findViewById<EditText>(R.id.pjspcy_xzsjq).text.toString(),
                                tab03.findViewById<EditText>(R.id.lfjtvq_dorivyz_vskrtek).text.toString(),
                                tab03.findViewById<EditText>(R.id.ksxs_jnhsgn).text.toString(),
                                tab03.findViewById<EditText>(R.id.didjyq_ioeaw).text.toString(),
                                tab03.findViewById<EditText>(R.id.rizwzce_xuye).text.toString(),
                            )
                        )
                    }
                }
            }
        })
        // Order here sets the page positions, which must match the currentItem values 0, 1 and 2
        // used by the tab buttons and onPageSelected.
        mViews.add(tab01)
        mViews.add(tab02)
        mViews.add(tab03)
        // A fixed adapter over mViews: pages are never recreated, only attached to and detached
        // from the container.
        mAdapter = object : PagerAdapter() {
            // Removes the kept view from the container; the view stays in mViews, so
            // instantiateItem can add it back later.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(mViews[position])
            }

            // Returns the view itself as the page key, which is what lets isViewFromObject compare
            // by plain equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view: View = mViews[position]
                container.addView(view)
                return view
            }

            override fun getCount(): Int {
                return mViews.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }
        }
        findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).adapter = mAdapter
        // Runs on swipes as well as on tab-button changes, so the highlight and loadGGNative call
        // stay in step with whichever page is showing.
        findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(position: Int) {
                // Reads currentItem from the pager, which points to the newly selected page when
                // this callback runs; positions other than 0, 1 or 2 leave every button cleared.
                val currentPosition:Int = findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).currentItem
                updateDefault()
                if(currentPosition == 0){
                    findViewById<Button>(R.id.gajpxh_orilnya).setBackgroundResource(ThemeUtils.getButtonBg(this@MortgageActivity))
                    findViewById<Button>(R.id.gajpxh_orilnya).setTextColor(resources.getColor(R.color.exrc_dnceo))
                    loadGGNative(this@MortgageActivity,tab01.findViewById<ViewGroup>(R.id.bofiqkh_fyjp_drtioq))
                }else if(currentPosition==1){
                    findViewById<Button>(R.id.erqag_djyy_luenlqd).setBackgroundResource(ThemeUtils.getButtonBg(this@MortgageActivity))
                    findViewById<Button>(R.id.erqag_djyy_luenlqd).setTextColor(resources.getColor(R.color.exrc_dnceo))
                    loadGGNative(this@MortgageActivity,tab02.findViewById<ViewGroup>(R.id.fdeuzt_hjpaeuc_apphcda))
                }else if(currentPosition==2){
                    findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setBackgroundResource(ThemeUtils.getButtonBg(this@MortgageActivity))
                    findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setTextColor(resources.getColor(R.color.exrc_dnceo))
                    loadGGNative(this@MortgageActivity,tab03.findViewById<ViewGroup>(R.id.desoq_mzyha_rrnbk))
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
    }

    /**
     * Opens LoanResultActivity with the collected params, but only from the callback passed to
     * loadFull, so the launch waits until that helper calls it.
     */
    private fun toActivityResult(mortgage: LoanParams) {
        loadFull(this){
            LoanResultActivity.actionStart(this,mortgage)
        }
    }

    /**
     * Sets isFirst3 to true so a later onResume can read it; it also sets the pager to page 0.
     */
    override fun initData() {
        SpUtils.put("isFirst",true)
        SpUtils.put("isFirst3",true)
        findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).currentItem = 0
    }
    /**
     * Puts all three tab buttons into the unselected look: not selected, the plain text colour and
     * no background. Callers then restyle only the active button, so this must run first or two
     * buttons could stay highlighted.
     */
    fun updateDefault() {
        findViewById<Button>(R.id.gajpxh_orilnya).isSelected = false
        findViewById<Button>(R.id.erqag_djyy_luenlqd).isSelected = false
        findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).isSelected = false
        findViewById<Button>(R.id.gajpxh_orilnya).setTextColor(resources.getColor(R.color.rjinsm_fqtbldc_mqgv))
        findViewById<Button>(R.id.erqag_djyy_luenlqd).setTextColor(resources.getColor(R.color.rjinsm_fqtbldc_mqgv))
        findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setTextColor(resources.getColor(R.color.rjinsm_fqtbldc_mqgv))
        // A resource id of 0 clears the background, undoing the theme background set by
        // ThemeUtils.getButtonBg.
        findViewById<Button>(R.id.gajpxh_orilnya).setBackgroundResource(0)
        findViewById<Button>(R.id.erqag_djyy_luenlqd).setBackgroundResource(0)
        findViewById<Button>(R.id.htixom_eidjjzb_twdlndc).setBackgroundResource(0)
    }

    /**
     * Fills all three page containers with loadGGNative at once, but only when both BasisTask
     * switches are on and isFirst3 is still true.
     */
    override fun onResume() {
        super.onResume()
        if(BasisTask.isTotalWOnoff()&&BasisTask.isInsideLOnoff()){
            val isFirst3 = SpUtils.getBoolean("isFirst3")
            if(isFirst3){
                // The flag is cleared before the three calls, so later resumes skip this block
                // until initData sets isFirst3 to true again.
                SpUtils.put("isFirst3",false)
                loadGGNative(this,tab01.findViewById<ViewGroup>(R.id.bofiqkh_fyjp_drtioq))
                loadGGNative(this,tab02.findViewById<ViewGroup>(R.id.fdeuzt_hjpaeuc_apphcda))
                loadGGNative(this,tab03.findViewById<ViewGroup>(R.id.desoq_mzyha_rrnbk))
            }
        }

    }
}
