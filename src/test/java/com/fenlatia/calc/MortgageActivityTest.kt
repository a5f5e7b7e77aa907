/*
 * Drives MortgageActivity under Robolectric from its second tab to submit. Tapping the tab button
 * pages the ViewPager and swaps the two buttons' text colours. Checking a radio button sets
 * loanType2, and submit starts LoanResultActivity with a LoanParams extra built from the second
 * tab's fields.
 */
package com.fenlatia.calc

import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.viewpager.widget.ViewPager
import com.app.calc.ui.mortgage.LoanParams
import com.app.calc.ui.mortgage.LoanResultActivity
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The other version: its tab and radio actions reach the activity's members, and submit opens the result. */
@RunWith(RobolectricTestRunner::class)
class MortgageActivityTest {
    @Test
    fun tabButtonRadioAndSubmitWork() {
        // setup brings the activity to resumed, so its views and tabs exist.
        val activity = Robolectric.buildActivity(MortgageActivity::class.java).setup().get()
        // The second tab button moves the pager to page 1.
        activity.findViewById<Button>(R.id.erqag_djyy_luenlqd).performClick()
        assertEquals(1, activity.findViewById<ViewPager>(R.id.kdnfqq_ydeo_mpxpq).currentItem)
        // The tapped button takes one colour and the other button the other, so the selection
        // shows in the text colours.
        assertEquals(activity.getColor(R.color.exrc_dnceo), activity.findViewById<Button>(R.id.erqag_djyy_luenlqd).currentTextColor)
        assertEquals(activity.getColor(R.color.rjinsm_fqtbldc_mqgv), activity.findViewById<Button>(R.id.gajpxh_orilnya).currentTextColor)

        // Setting isChecked fires the group's listener, which sets loanType2.
        activity.secondTab.findViewById<RadioButton>(R.id.moet_uyga).isChecked = true
        assertEquals("等额本金", activity.loanType2)
        activity.secondTab.findViewById<EditText>(R.id.hctltpg_ilmgxlv).setText("50")
        activity.secondTab.findViewById<EditText>(R.id.jzkht_jchc).setText("3.1")
        activity.secondTab.findViewById<EditText>(R.id.hiejqnn_gxavpsz).setText("20")
        // Submitting with the three fields filled starts the result screen at once.
        activity.secondTab.findViewById<Button>(R.id.jeayu_fricyw_mmmaae).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LoanResultActivity::class.java.name, started.component!!.className)
        // The params travel as a Parcelable under "loanParams".
        val params = started.getParcelableExtra<LoanParams>("loanParams")!!
        assertEquals("等额本金", params.loanType)
        assertEquals("50", params.fundAmount)
        // This form fills only the fund amount, so the business amount stays null.
        assertEquals(null, params.businessAmount)
    }
}
