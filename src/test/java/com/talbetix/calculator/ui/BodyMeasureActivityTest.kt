/*
 * Drives BodyMeasureActivity. A height goes in, calculate fills an ideal weight and two measures
 * with unit suffixes, and a dialog switches the input unit. Each test gets a fresh activity
 * through the field initializer.
 */
package com.talbetix.calculator.ui

import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BodyMeasureActivityTest {
    private val activity = Robolectric.buildActivity(BodyMeasureActivity::class.java).setup().get()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun calculate(height: String) {
        activity.findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).setText(height)
        activity.findViewById<TextView>(R.id.wtdphh_hfpmi).performClick()
    }

    @Test
    fun idealMeasuresFromAHeightInCentimetres() {
        calculate("170")
        assertEquals("63.00kg", text(R.id.qscetxb_hviarg_eoss))
        assertEquals("62.90cm", text(R.id.xhxki_rcttmyk_ovne))
        assertEquals("52.00cm", text(R.id.ozipyfw_hvpze_cbic))
    }

    @Test
    fun inchesChosenInTheUnitDialogAreConvertedAndResetGoesBackToCentimetres() {
        // Opens the unit list; item 1 is inches, and the unit label follows the choice.
        activity.findViewById<RelativeLayout>(R.id.pbquqx_wdars).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("in", text(R.id.incpx_aaiklr))
        // 70 is read as inches, so the result differs from a 70 cm input, while the weight is
        // still shown in kg.
        calculate("70")
        assertEquals("70.02kg", text(R.id.qscetxb_hviarg_eoss))
        // Reset restores cm as well as clearing the height.
        activity.findViewById<TextView>(R.id.glxkpr_ndqb_blxj).performClick()
        assertEquals("cm", text(R.id.incpx_aaiklr))
        assertEquals("", text(R.id.zutedut_qvtfo_mokhffp))
    }

    @Test
    fun emptyHeightIsRefused() {
        calculate("")
        assertEquals("条件不足！", ShadowToast.getTextOfLatestToast())
    }
}
