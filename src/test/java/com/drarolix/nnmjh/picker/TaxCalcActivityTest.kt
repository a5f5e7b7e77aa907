/*
 * Robolectric tests drive TaxCalcActivity's salary and bonus pages, their pickers and the result
 * screen, and they also check TaxCalculator and CityRepository directly. Pickers run through
 * pick(), which builds the started picker from its intent, lets the test act on it and hands its
 * result back. The calculate buttons start TaxResultActivity, which resultTexts() builds from the
 * started intent to read the tax and after-tax lines.
 */
package com.drarolix.nnmjh.picker

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.data.core.tax.bean.TaxBean
import com.xd.callshow.crazyflash.R
import common.region.util.city.list.CityRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaxCalcActivityTest {
    /**
     * This is built when the class instance is created, and JUnit makes a new instance per test,
     * so each test starts from a newly set-up screen.
     */
    private val controller = Robolectric.buildActivity(TaxCalcActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * Idles first so the pager has attached its pages, then takes the child at index i as page i.
     */
    private fun page(i: Int): android.view.View {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).getChildAt(i)
    }

    /** Taps a picker entry and hands its result back to the tax screen, as Android would. */
    private fun pick(open: TextView, choose: (Activity) -> Unit) {
        open.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The picker class is looked up from the started intent's component, so any picker this
        // screen opens can be driven.
        val picker = Robolectric.buildActivity(Class.forName(request.intent.component!!.className) as Class<Activity>, request.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        choose(picker)
        // Forwards the picker's own result code and intent, whatever choose() made it set.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun resultTexts(): Pair<String, String> {
        val started = shadowOf(activity).nextStartedActivity
        val result = Robolectric.buildActivity(TaxResultActivity::class.java, started).setup().get()
        return result.findViewById<TextView>(R.id.tax_result_tax).text.toString() to result.findViewById<TextView>(R.id.tax_result_after).text.toString()
    }

    @Test
    fun salaryTaxUsesTheCityRatesAndTheDeductions() {
        val tab = page(0)
        // Row 1 of the city list sets the city text and fills the next field with 12.
        pick(tab.findViewById(R.id.dcaemoj_xdgw_myqlykh)) { (it.findViewById<ListView>(R.id.vupkh_aorydb)).performItemClick(null, 1, 1) }
        assertEquals("北京", tab.findViewById<TextView>(R.id.dcaemoj_xdgw_myqlykh).text.toString())
        assertEquals("12", tab.findViewById<EditText>(R.id.cllbxa_qxayoch).text.toString())
        pick(tab.findViewById(R.id.wsgrtx_tsdrqk_ixhtgd)) {
            val list = it.findViewById<RecyclerView>(R.id.aysmwyn_ixcce_mjdf)
            // Measures and lays out the list before each tap, so the holder at that position
            // exists.
            val tap = { pos: Int -> list.measure(0, 0); list.layout(0, 0, 1080, 2000); list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick() }
            tap(0)   // 子女教育 1000
            tap(4)   // 住房租金 1500
            // Going back returns the chosen deductions: 1000 plus 1500 gives 2 items and 2500.
            it.onBackPressed()
        }
        assertEquals("2项(2500元)", tab.findViewById<TextView>(R.id.wsgrtx_tsdrqk_ixhtgd).text.toString())
        tab.findViewById<EditText>(R.id.ctzitl_vesok).setText("20000")
        // After-tax pay is 20000 - 4500 insurance - 590 tax = 14910.
        tab.findViewById<Button>(R.id.tapeo_kjkcog).performClick()
        // insurance 22.5% of 20000 = 4500; taxable 20000 - 4500 - 5000 - 2500 = 8000 -> 10% - 210 = 590
        assertEquals("应缴个税：590.00元" to "税后收入：14910.00元", resultTexts())
    }

    @Test
    fun bonusTaxUsesTheMonthlyConvertedTable() {
        val tab = page(1)
        tab.findViewById<EditText>(R.id.wxjmmfy_lptkyal).setText("60000")
        tab.findViewById<EditText>(R.id.yjyaqrk_wbpa).setText("8000")
        // The 8000 of monthly pay is above the 5000 threshold, so none is left to subtract.
        // After-tax pay is 60000 - 5790 = 54210.
        tab.findViewById<Button>(R.id.jeayu_fricyw_mmmaae).performClick()
        // 60000 / 12 = 5000 -> 10%, quick deduction 210: 6000 - 210
        assertEquals("应缴个税：5790.00元" to "税后收入：54210.00元", resultTexts())
    }

    @Test
    fun emptyOrZeroInputIsRefused() {
        page(0).findViewById<Button>(R.id.tapeo_kjkcog).performClick()
        assertEquals("请输入税前工资！", ShadowToast.getTextOfLatestToast())
        // A lone dot counts as zero, not as empty input.
        page(0).findViewById<EditText>(R.id.ctzitl_vesok).setText(".")
        page(0).findViewById<Button>(R.id.tapeo_kjkcog).performClick()
        assertEquals("税前工资不能为0！", ShadowToast.getTextOfLatestToast())
        page(1).findViewById<EditText>(R.id.wxjmmfy_lptkyal).setText("0")
        page(1).findViewById<Button>(R.id.jeayu_fricyw_mmmaae).performClick()
        assertEquals("年终奖不能为0！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSwipedToTabGetsTheSelectedColour() {
        activity.findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).currentItem = 1
        // Setting the page to 1 colours its tab button as selected and the other as unselected.
        assertEquals(activity.getColor(R.color.ysdf_ytigorl_yemecu), activity.findViewById<Button>(R.id.kcjl_zuqb).currentTextColor)
        assertEquals(activity.getColor(R.color.rjinsm_fqtbldc_mqgv), activity.findViewById<Button>(R.id.dsvhfr_hsjz).currentTextColor)
    }

    @Test
    fun taxTableBandsAndTheBonusThresholdRule() {
        // 3000 falls in the 3% band, giving 90. 12000 falls in the 10% band: 1200 - 210 = 990.
        assertEquals(90.0, TaxCalculator.monthlyTax(3000.0), 1e-9)
        assertEquals(990.0, TaxCalculator.monthlyTax(12000.0), 1e-9)
        // Negative income gives zero tax, not a negative amount.
        assertEquals(0.0, TaxCalculator.monthlyTax(-1.0), 1e-9)
        // a month's pay of 3000 leaves 2000 of the threshold unused: 10000 - 2000 = 8000 at 3%
        assertEquals(240.0, TaxCalculator.bonus(10000.0, 3000.0).tax, 1e-9)
        val bean = TaxBean("", "4000", 0, "8", "16", "2", "9", "", "", "", "", "", "", "", "")
        assertEquals(0.0, TaxCalculator.salary(bean).tax, 1e-9)
    }

    @Test
    fun everyListRowReturnsTheCityItShows() {
        val cities = CityRepository.cities()
        // Each CityRepository location must match the city at the same index, ignoring a leading
        // 热门 on the title.
        CityRepository.locations().forEachIndexed { i, row -> assertEquals(row.name, cities[i].title.removePrefix("热门")) }
        val picker = Robolectric.buildActivity(LocationSelectActivity::class.java).setup().get()
        picker.findViewById<ListView>(R.id.vupkh_aorydb).performItemClick(null, 9, 9)
        val city = shadowOf(picker).resultIntent.getSerializableExtra("MDHFJEJOC") as CityBean
        // List position 9 returns locations()[8], so the list holds one row before the first
        // location.
        assertEquals(CityRepository.locations()[8].name, city.title)
    }
}
