/*
 * One Robolectric test checks that YoungModeActivity reflects the stored youngMode flag and that
 * confirming the dialog behind its button turns the mode off. With the flag stored as true, the
 * button reads 关闭. After the confirm, the stored value is false, the label changes to 开启 and
 * another text view is emptied.
 */
package com.dramenia.ui

import android.widget.TextView
import app.util.common.SpUtils
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The other version reads the same "youngMode" store and uses the same dialog. */
@RunWith(RobolectricTestRunner::class)
class YoungModeActivityTest {
    @Test
    fun itShowsTheStoredModeAndTurnsItOff() {
        SpUtils.put("youngMode", true)
        val activity = Robolectric.buildActivity(YoungModeActivity::class.java).setup().get()
        val button = activity.findViewById<TextView>(R.id.button)
        assertEquals("关闭", button.text.toString())
        button.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cldg_nxowwb).performClick()
        assertEquals(false, SpUtils.getBoolean("youngMode", true))
        assertEquals("开启", button.text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp).text.isEmpty())
    }
}
