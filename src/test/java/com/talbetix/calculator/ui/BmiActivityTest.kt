/*
 * Drives BmiActivity through its height and weight fields and its calculate and reset buttons,
 * reading results back from the result views and from toasts. JUnit creates a new test instance
 * for each method, so every test gets its own activity from the field initializer.
 */
package com.talbetix.calculator.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BmiActivityTest {
    private val activity = Robolectric.buildActivity(BmiActivity::class.java).setup().get()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun calculate(height: String, weight: String) {
        activity.findViewById<EditText>(R.id.zutedut_qvtfo_mokhffp).setText(height)
        activity.findViewById<EditText>(R.id.zrvfcso_hcnjcik_ddld).setText(weight)
        activity.findViewById<TextView>(R.id.wtdphh_hfpmi).performClick()
    }

    @Test
    fun bmiItsBandAndTheStandardWeight() {
        calculate("170", "65")
        assertEquals(View.VISIBLE, activity.findViewById<ConstraintLayout>(R.id.xmdobjk_dqxiufh).visibility)
        // 65 / (1.70 × 1.70) ≈ 22.49, shown to two decimals.
        assertEquals("22.49", text(R.id.pxaze_fwyts))
        assertEquals("正常", text(R.id.nvymp_ygxg_weppm))
        assertEquals("63.00", text(R.id.qscetxb_hviarg_eoss))
    }

    @Test
    fun missingOrUnreasonableInputIsRefused() {
        calculate("", "65")
        assertEquals("条件不足！", ShadowToast.getTextOfLatestToast())
        // A filled-in but unreasonable height gets a different toast from a missing field.
        calculate("40", "65")
        assertEquals("请输入正常的身高！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetHidesTheResultAndEmptiesTheFields() {
        calculate("170", "90")
        assertEquals("肥胖", text(R.id.nvymp_ygxg_weppm))
        // Reset both hides the result block and empties the inputs.
        activity.findViewById<TextView>(R.id.glxkpr_ndqb_blxj).performClick()
        assertEquals(View.GONE, activity.findViewById<ConstraintLayout>(R.id.xmdobjk_dqxiufh).visibility)
        assertEquals("", text(R.id.zutedut_qvtfo_mokhffp))
    }
}
