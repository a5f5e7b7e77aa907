/*
 * Checks the cleaning screens under Robolectric. RubbishCleanActivity counts the junk size down,
 * then finishes and starts RubbishFinishActivity, whose texts and close icon are verified.
 * CleanupFinishActivity is built on its own and checked through its tv_title, tv_title1 and
 * right_icon ids.
 */
package com.app.ui.clean

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.custom.view.AnimatedNumberTextView
import com.norvetra.app.clean.CleanupFinishActivity
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RubbishCleanActivityTest {
    @Test
    fun theCleanCountsTheJunkDownToZeroThenOpensTheFinishPage() {
        val activity = Robolectric.buildActivity(RubbishCleanActivity::class.java).setup().get()
        val count = activity.findViewById<AnimatedNumberTextView>(R.id.xktuf_mizojg_jxeuv)
        // Advances the main looper clock by 3.6 seconds, enough for the count to reach 0MB and for
        // the hand-off to the finish page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600))
        assertEquals("0MB", count.text.toString())
        assertTrue(activity.isFinishing)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RubbishFinishActivity::class.java.name, started.component!!.className)

        // The finish page is built from the intent the clean screen started, so any extras in that
        // intent reach it.
        val finish = Robolectric.buildActivity(RubbishFinishActivity::class.java, started).setup().get()
        assertEquals("清理完成", finish.findViewById<TextView>(R.id.iydwu_qdwfgq_tcdnoo).text.toString())
        assertEquals("养成清理习惯，可以让手机使用更久！", finish.findViewById<TextView>(R.id.jaucvu_zahxk).text.toString())
        finish.findViewById<ImageView>(R.id.ohvxy_zdsrbdm_czerxg).performClick()
        assertTrue(finish.isFinishing)
    }

    @Test
    fun theOtherVersionsFinishPageUsesItsOwnIdsInTheSameLayout() {
        val page = Robolectric.buildActivity(CleanupFinishActivity::class.java).setup().get()
        assertEquals("清理垃圾完成", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("清理完成", page.findViewById<TextView>(R.id.tv_title1).text.toString())
        // The right icon finishes this page as well.
        page.findViewById<ImageView>(R.id.right_icon).performClick()
        assertTrue(page.isFinishing)
    }
}
