/*
 * Runs a two-page income tax calculator. A ViewPager shows two pre-inflated pages: a monthly
 * salary form, and a year-end bonus form that also asks for that month's wages. Tab button clicks
 * and page swipes both end in resetTabBtn, then restyle the active button and request a native ad
 * into that page's container. City and special-item pickers report back through onActivityResult
 * under two request codes, filling the salary form's rate fields and the sum and itemList state
 * that later calculations and picker launches read. tab01 and tab02 are lateinit and set only in
 * initView, so onResume, the tab handlers and the page listener need initView to have run first.
 */
package com.drarolix.nnmjh.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.data.core.tax.bean.TaxBean
import app.util.common.requestNativeAd
import app.util.common.showDismissAd
import app.util.common.showLuckAd
import com.common.utils.ThemeUtils
import app.util.common.SpUtils as SpHelper
import app.util.common.StatusBarHelper
import app.util.common.ViewClickHelper
import com.androidx.plate.PlateTools
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R

class TaxCalcActivity : BaseActivity() {

    /**
     * The salary form holds twelve rate fields, a personal and a unit value for each of six
     * categories. initView binds them from tab01, and each city result overwrites all of them.
     */
    private var etPersonalProvidentFund: EditText? = null
    private var etUnitPension: EditText? = null
    private var etUnitFertility: EditText? = null
    private var etUnitUnemployment: EditText? = null
    /**
     * First page (monthly salary form), inflated in initView and kept for the activity's lifetime.
     */
    private lateinit var tab01: View
    private var etPersonalTreatment: EditText? = null
    /**
     * Second page (year-end bonus form), inflated alongside tab01.
     */
    private lateinit var tab02: View
    private var etUnitInjury: EditText? = null
    private var etPersonalUnemployment: EditText? = null
    private var tvSelectLocation: TextView? = null
    private var etPersonalFertility: EditText? = null
    private var etUnitProvidentFund: EditText? = null
    private var etPersonalInjury: EditText? = null
    private var mAdapter: PagerAdapter? = null
    private var etUnitTreatment: EditText? = null
    private var tvSelectItem: TextView? = null
    private var etPersonalPension: EditText? = null
    /**
     * Starts false, so the first toggleItemList call takes the show branch; the flag therefore
     * assumes the item list starts hidden.
     */
    private var isShowItem = false
    /**
     * Adapter pages in order: position 0 is tab01 and position 1 is tab02, because initView adds
     * them in that order.
     */
    private val tabViews = mutableListOf<View>()
    /**
     * Sum of the chosen special items as returned by the item picker. It is nullable because it is
     * read through data?, and the calculation treats null as 0.
     */
    private var sum: Int? = 0
    /**
     * These two codes are the only results onActivityResult acts on; each selects which form state
     * a returned Intent updates.
     */
    private val REQUEST_CODE_TAX_SELECT_CITY = 10000
    private val REQUEST_CODE_TAX_SELECT_ITEM = 10001
    /**
     * Current special-item selection. It is sent to the picker under "itemList" and replaced
     * wholesale by the list the picker returns.
     */
    private var itemList: MutableList<SpecialItem>? = mutableListOf()


    /**
     * 切换条目列表的显示与隐藏
     */
    private fun toggleItemList(ivAdd: ImageView, llItem: LinearLayout, root: View) {
        // Branches on the state before the click: it swaps the icon, flips llItem between GONE and
        // VISIBLE, and only then inverts the flag.
        if (isShowItem) {
            ivAdd.setImageResource(R.mipmap.itvn_xgtf_xgrfjea)
            llItem.visibility = View.GONE
        } else {
            ivAdd.setImageResource(R.mipmap.irkjgo_nxir_tfwyi)
            llItem.visibility = View.VISIBLE
        }
        isShowItem = !isShowItem
    }

    /**
     * 重置tab颜色
     */
    private fun resetTabBtn() {
        // Both buttons get the unselected text color, and background resource 0 clears any
        // background. Each caller then restyles only the button for the page it shows.
        findViewById<Button>(R.id.dsvhfr_hsjz).setTextColor(resources.getColor(R.color.rjinsm_fqtbldc_mqgv))
        findViewById<Button>(R.id.kcjl_zuqb).setTextColor(resources.getColor(R.color.rjinsm_fqtbldc_mqgv))
        findViewById<Button>(R.id.dsvhfr_hsjz).setBackgroundResource(0)
        findViewById<Button>(R.id.kcjl_zuqb).setBackgroundResource(0)
    }

    /**
     * 显示第一个tab
     */
    private fun showFirstTab(v: View) {
        // The page switch and the tab highlight happen only if the showLuckAd gate lets the block through.
        showLuckAd(this) {
            // When this changes the page, ViewPager also calls onPageSelected, which repeats the
            // reset, highlight and ad request for page 0.
            findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).setCurrentItem(0)
            resetTabBtn()
            findViewById<Button>(R.id.dsvhfr_hsjz).setBackgroundResource(ThemeUtils.getButtonBg(this))
            findViewById<Button>(R.id.dsvhfr_hsjz).setTextColor(resources.getColor(R.color.ysdf_ytigorl_yemecu))
            requestNativeAd(this, tab01.findViewById(R.id.bofiqkh_fyjp_drtioq))
        }
    }

    /**
     * 显示第二个tab
     */
    private fun showSecondTab(view: View) {
        showLuckAd(this) {
            // Mirrors showFirstTab for page 1 and the second button, including the repeat through
            // onPageSelected when the page changes.
            findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).setCurrentItem(1)
            resetTabBtn()
            findViewById<Button>(R.id.kcjl_zuqb).setBackgroundResource(ThemeUtils.getButtonBg(this))
            findViewById<Button>(R.id.kcjl_zuqb).setTextColor(resources.getColor(R.color.ysdf_ytigorl_yemecu))
            requestNativeAd(this, tab02.findViewById(R.id.fdeuzt_hjpaeuc_apphcda))
        }
    }

    /**
     * 返回
     */
    private fun onClick(v: View) {
        // Wired to the back icon in initView; it closes the screen with no result set.
        finish()
    }


    /**
     * Any request code other than the two picker codes, or any result other than RESULT_OK, leaves
     * the form untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_TAX_SELECT_CITY && resultCode == Activity.RESULT_OK) {
            // The picked city comes back as a serialized CityBean under a fixed extra key.
            var cityBean = data?.getSerializableExtra("MDHFJEJOC") as CityBean
            // For ids below 8, the shown title drops its first two characters; a five-character
            // title shows characters 2 to 4. The title needs at least two characters for this
            // substring.
            if (cityBean.id < 8) {
                var cityName = cityBean.title
                tvSelectLocation?.setText(cityName.substring(2, cityBean.title.length))
            } else {
                tvSelectLocation?.setText(cityBean.title)
            }

            // All twelve rate fields take the city's values, replacing anything the user typed.
            etPersonalPension?.setText(cityBean.personalPension)
            etUnitPension?.setText(cityBean.unitPension)
            etPersonalTreatment?.setText(cityBean.personalTreatment)
            etUnitTreatment?.setText(cityBean.unitTreatment)
            etPersonalUnemployment?.setText(cityBean.personalUnemployment)
            etUnitUnemployment?.setText(cityBean.unitUnemployment)
            etPersonalInjury?.setText(cityBean.personalInjury)
            etUnitInjury?.setText(cityBean.unitInjury)
            etPersonalFertility?.setText(cityBean.personalFertility)
            etUnitFertility?.setText(cityBean.unitFertility)
            etPersonalProvidentFund?.setText(cityBean.personalProvidentFund)
            etUnitProvidentFund?.setText(cityBean.unitProvidentFund)
        } else if (requestCode == REQUEST_CODE_TAX_SELECT_ITEM && resultCode == Activity.RESULT_OK) {
            // Missing extras give count 0 and sum 0; a null Intent makes both null.
            var count = data?.getIntExtra("count", 0)
            sum = data?.getIntExtra("sum", 0)
            // The returned list replaces the old selection outright, so the next picker launch
            // sends this list.
            itemList = data?.getParcelableArrayListExtra<SpecialItem>("itemList")
            // The label reads count, "项", then the sum in parentheses with "元"; count 2 and sum
            // 3000 show "2项(3000元)".
            tvSelectItem?.setText(count.toString() + "项" + "(" + sum + "元)")
        }
    }


    override fun onResume() {
        super.onResume()
        // Both switches must be on. "isFirst4" is set true in initData and cleared here on first
        // use, so both pages' ads are requested once per initData run rather than on every resume.
        if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
            if (SpHelper.getBoolean("isFirst4")) {
                SpHelper.put("isFirst4", false)
                requestNativeAd(this, tab01.findViewById(R.id.bofiqkh_fyjp_drtioq))
                requestNativeAd(this, tab02.findViewById(R.id.fdeuzt_hjpaeuc_apphcda))
            }
        }
    }

    override fun initData() {
        // Sets the one-time flag that onResume consumes, and starts the pager on the salary page.
        SpHelper.put("isFirst", true)
        SpHelper.put("isFirst4", true)
        findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).currentItem = 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this, findViewById(R.id.cqnruyp_vlmf))
        StatusBarHelper.setLightStatusBar(this, true)
        SpHelper.put("calculate", true)
        findViewById<TextView>(R.id.ahhnsnr_loegsu).text = "个税计算"

        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener { v -> this.onClick(v) }
        // Styles the first button as selected so it matches the pager's starting page 0.
        findViewById<Button>(R.id.dsvhfr_hsjz).setBackgroundResource(ThemeUtils.getButtonBg(this))
        findViewById<Button>(R.id.dsvhfr_hsjz).setTextColor(resources.getColor(R.color.ysdf_ytigorl_yemecu))
        findViewById<Button>(R.id.dsvhfr_hsjz).setOnClickListener { view -> showFirstTab(view) }
        findViewById<Button>(R.id.kcjl_zuqb).setOnClickListener { view -> showSecondTab(view) }

        val layoutInflater = LayoutInflater.from(this)
        // Both pages are inflated once and reused by the adapter, so field contents persist across
        // page switches; every later lookup by id reads these same view instances.
        tab01 = layoutInflater.inflate(R.layout.dpdeiib_pqill_oiqjkdo, null)
        tab02 = layoutInflater.inflate(R.layout.egkdq_inbzim, null)


        var llAddItem = tab01.findViewById<LinearLayout>(R.id.ejyrdc_bpdycd)
        var rlItemAdd = tab01.findViewById<RelativeLayout>(R.id.xfioi_riqedka)
        var ivAdd = tab01.findViewById<ImageView>(R.id.oxbn_ioaw_hljmb)
        var llItem = tab01.findViewById<LinearLayout>(R.id.lmwn_vffzbuu)
        tvSelectLocation = tab01.findViewById<TextView>(R.id.dcaemoj_xdgw_myqlykh)
        tvSelectItem = tab01.findViewById<TextView>(R.id.wsgrtx_tsdrqk_ixhtgd)

        etPersonalPension = tab01.findViewById<EditText>(R.id.zqfn_dddzvn)
        etUnitPension = tab01.findViewById<EditText>(R.id.khoagn_tjkpcg)
        etPersonalTreatment = tab01.findViewById<EditText>(R.id.jeblul_iwbtec_rwzh)
        etUnitTreatment = tab01.findViewById<EditText>(R.id.mpago_bsypfs)
        etPersonalUnemployment = tab01.findViewById<EditText>(R.id.ukprym_ucyalxr_fnfrlaj)
        etUnitUnemployment = tab01.findViewById<EditText>(R.id.iqzlpeq_dourrq)
        etPersonalInjury = tab01.findViewById<EditText>(R.id.dkcv_efnddn)
        etUnitInjury = tab01.findViewById<EditText>(R.id.xdlxzz_hqrlp)
        etPersonalFertility = tab01.findViewById<EditText>(R.id.xeiv_trip)
        etUnitFertility = tab01.findViewById<EditText>(R.id.rejilql_jxjz)
        etPersonalProvidentFund = tab01.findViewById<EditText>(R.id.cllbxa_qxayoch)
        etUnitProvidentFund = tab01.findViewById<EditText>(R.id.nfsl_pggybx)

        // The whole add row toggles the item list, not only the icon.
        rlItemAdd.setOnClickListener { toggleItemList(ivAdd, llItem, it) }

        // The !! requires the location label to exist in tab01's layout. A click opens the city
        // picker under REQUEST_CODE_TAX_SELECT_CITY.
        ViewClickHelper.setOnEventClick(tvSelectLocation!!, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showLuckAd(this@TaxCalcActivity) {
                    var intent = Intent(this@TaxCalcActivity, LocationSelectActivity::class.java)
                    startActivityForResult(intent, REQUEST_CODE_TAX_SELECT_CITY)
                }
            }
        })

        ViewClickHelper.setOnEventClick(tvSelectItem!!, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showLuckAd(this@TaxCalcActivity) {
                    var intent = Intent(this@TaxCalcActivity, SpecialItemSelectActivity::class.java)
                    // Sends the current selection, initially an empty list, under the same key the
                    // picker's result uses.
                    intent.putParcelableArrayListExtra("itemList", itemList as ArrayList<SpecialItem>)
                    startActivityForResult(intent, REQUEST_CODE_TAX_SELECT_ITEM)
                }
            }
        })

        ViewClickHelper.setOnEventClick(tab01.findViewById<Button>(R.id.tapeo_kjkcog), object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // Checks run in order: empty text first, then a value that must parse to more than
                // zero. The first failure shows a toast and stops.
                var taxBefore =  tab01.findViewById<EditText>(R.id.ctzitl_vesok).text.toString()
                if (taxBefore.length == 0) {
                    Toast.makeText(this@TaxCalcActivity, "请输入税前工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Zero and negative amounts, and text that is no number (a lone "."), are rejected
                // after the empty check.
                if ((taxBefore.toDoubleOrNull() ?: 0.0) <= 0) {
                    Toast.makeText(this@TaxCalcActivity, "税前工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }

                // Uses the label text as shown, which is either the layout's initial text or a
                // city title set by onActivityResult.
                val locationString = tvSelectLocation?.text.toString()

                // No item picker result yet, or a null sum, means a deduction of 0.
                val amount = sum ?: 0

                // Argument order: location, salary text, deduction sum, then twelve rate strings,
                // personal before unit for pension, treatment, unemployment, injury, fertility and
                // provident fund. The ids looked up here are the same ones bound to the et fields
                // in initView, so they read the same views.
                val taxBean = TaxBean(
                    locationString,
                    taxBefore,
                    amount,
                    etPersonalPension?.text.toString(),
                    tab01.findViewById<EditText>(R.id.khoagn_tjkpcg).text.toString(),
                    tab01.findViewById<EditText>(R.id.jeblul_iwbtec_rwzh).text.toString(),
                    tab01.findViewById<EditText>(R.id.mpago_bsypfs).text.toString(),
                    tab01.findViewById<EditText>(R.id.ukprym_ucyalxr_fnfrlaj).text.toString(),
                    tab01.findViewById<EditText>(R.id.iqzlpeq_dourrq).text.toString(),
                    tab01.findViewById<EditText>(R.id.dkcv_efnddn).text.toString(),
                    tab01.findViewById<EditText>(R.id.xdlxzz_hqrlp).text.toString(),
                    tab01.findViewById<EditText>(R.id.xeiv_trip).text.toString(),
                    tab01.findViewById<EditText>(R.id.rejilql_jxjz).text.toString(),
                    tab01.findViewById<EditText>(R.id.cllbxa_qxayoch).text.toString(),
                    tab01.findViewById<EditText>(R.id.nfsl_pggybx).text.toString()
                )
                // The calculation runs only if the showDismissAd gate lets the block through.
                showDismissAd(this@TaxCalcActivity) { TaxCalculator.calculate(this@TaxCalcActivity, taxBean) }
            }
        })

        ViewClickHelper.setOnEventClick(tab02.findViewById<Button>(R.id.jeayu_fricyw_mmmaae), object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // The bonus is checked first and then the month's wages, each for empty text and
                // then for a value of zero or less; the first failure stops the click.
                var taxBefore = tab02.findViewById<EditText>(R.id.wxjmmfy_lptkyal).text.toString()
                if (taxBefore.length == 0) {
                    Toast.makeText(this@TaxCalcActivity, "请输入年终奖！", Toast.LENGTH_SHORT).show()
                    return
                }
                if ((taxBefore.toDoubleOrNull() ?: 0.0) <= 0) {
                    Toast.makeText(this@TaxCalcActivity, "年终奖不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }

                var monthWages = tab02.findViewById<EditText>(R.id.yjyaqrk_wbpa).text.toString()
                if (monthWages.length == 0) {
                    Toast.makeText(this@TaxCalcActivity, "请输入当月工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                if ((monthWages.toDoubleOrNull() ?: 0.0) <= 0) {
                    Toast.makeText(this@TaxCalcActivity, "当月工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }

                // Both amounts are read again inside the block rather than taken from the checked
                // locals, so the extras carry the field text at the moment the block runs.
                showDismissAd(this@TaxCalcActivity) {
                    val intent = Intent(this@TaxCalcActivity, TaxResultActivity::class.java)
                    // The bonus travels as "preTaxIncome" and the month's wages as "monthSalary",
                    // both as raw strings.
                    intent.putExtra("preTaxIncome", tab02.findViewById<EditText>(R.id.wxjmmfy_lptkyal).text.toString())
                    intent.putExtra("monthSalary", tab02.findViewById<EditText>(R.id.yjyaqrk_wbpa).text.toString())
                    startActivity(intent)
                }
            }
        })


        // Adding in this order fixes tab01 at position 0 and tab02 at position 1.
        tabViews.add(tab01)
        tabViews.add(tab02)
        mAdapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // The view is removed from the container but kept in tabViews, so instantiateItem
                // can add the same instance back later.
                container.removeView(tabViews[position])
            }

            override fun getCount(): Int = tabViews.size

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = tabViews[position]
                // Returns the page view itself as the key object, which is why isViewFromObject
                // can compare by equality.
                container.addView(view)
                return view
            }

            override fun isViewFromObject(arg0: View, arg1: Any): Boolean = arg0 == arg1
        }

        findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).adapter = mAdapter
        findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            // This fires for swipes and for setCurrentItem calls that change the page, so both
            // tab-switch paths end up here.
            override fun onPageSelected(arg0: Int) {
                // Reads the pager's current item, which matches the selected position passed in.
                val viewPagerPosition = findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).currentItem
                // Clears both buttons first so that only the branch below marks one as active; a
                // position other than 0 or 1 would leave both unselected.
                resetTabBtn()
                when (viewPagerPosition) {
                    0 -> {
                        findViewById<Button>(R.id.dsvhfr_hsjz).setBackgroundResource(ThemeUtils.getButtonBg(this@TaxCalcActivity))
                        findViewById<Button>(R.id.dsvhfr_hsjz).setTextColor(resources.getColor(R.color.ysdf_ytigorl_yemecu))
                        requestNativeAd(this@TaxCalcActivity, tab01.findViewById(R.id.bofiqkh_fyjp_drtioq))
                    }
                    1 -> {
                        findViewById<Button>(R.id.kcjl_zuqb).setBackgroundResource(ThemeUtils.getButtonBg(this@TaxCalcActivity))
                        findViewById<Button>(R.id.kcjl_zuqb).setTextColor(resources.getColor(R.color.ysdf_ytigorl_yemecu))
                        requestNativeAd(this@TaxCalcActivity, tab02.findViewById(R.id.fdeuzt_hjpaeuc_apphcda))
                    }
                }
            }
        })
    }

    override fun setLayoutId(): Int = R.layout.activity_tax
}
