/*
 * Checks that YoungModeActivity changes the youngMode preference only through its confirm dialog.
 * The button opens a dialog whose message depends on the current mode, and the button text follows
 * the stored value.
 */
package com.app.ui.youngmode

import android.widget.TextView
import app.util.common.SpUtils
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class YoungModeActivityTest {
    @Test
    fun theConfirmDialogTurnsTheStoredModeOnAndOff() {
        val activity = Robolectric.buildActivity(YoungModeActivity::class.java).setup().get()
        val button = activity.findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp)
        assertEquals("开启", button.text.toString())

        button.performClick()
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("确认开启青少年模式吗？", dialog.findViewById<TextView>(R.id.xdbzag_psdij_mmxpyqk).text.toString())
        // The confirm view stores true, and the button switches to the off label.
        dialog.findViewById<TextView>(R.id.cldg_nxowwb).performClick()
        assertTrue(SpUtils.getBoolean("youngMode"))
        assertEquals("关闭", button.text.toString())

        button.performClick()
        // The other dialog view leaves the stored mode unchanged.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.stytx_qaklf).performClick()
        assertTrue(SpUtils.getBoolean("youngMode"))

        button.performClick()
        dialog = ShadowDialog.getLatestDialog()
        assertEquals("确认关闭青少年模式吗？", dialog.findViewById<TextView>(R.id.xdbzag_psdij_mmxpyqk).text.toString())
        // Confirming the off prompt stores false and restores the on label.
        dialog.findViewById<TextView>(R.id.cldg_nxowwb).performClick()
        assertFalse(SpUtils.getBoolean("youngMode"))
        assertEquals("开启", button.text.toString())
    }
}
