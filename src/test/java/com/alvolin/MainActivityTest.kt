/*
 * Drives MainActivity under Robolectric, with its API pointed at a local stub server. A tab click
 * must select exactly one tab and show one fragment, and each fragment is added only once.
 * Recreation must reuse the restored fragments, and leaving the screen takes two presses of back.
 */
package com.alvolin

import android.widget.LinearLayout
import android.widget.TextView
import app.api.client.BaseApi
import com.xd.callshow.crazyflash.R
import org.junit.After
import org.junit.Before
import stubserver.ReplacementServer
import java.nio.file.Paths
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
        // The property points the API host at the stub server; it is cleared afterwards, so later
        // tests start without it.
        System.setProperty(BaseApi.HOST_SETTING, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(BaseApi.HOST_SETTING)
        server.stop()
    }

    private val tabs = listOf(R.id.kkagnoq_inusix, R.id.edleobt_vlmdw_xeod, R.id.sqbdu_dzzykpw_hzmmewv, R.id.dskxyzd_icsemiv)

    @Test
    fun theFourTabsSwitchAndEachFragmentIsAddedOnce() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val video = activity.supportFragmentManager.findFragmentById(R.id.fragment)
        // Visiting tabs two to four and then the first ends where the screen began, so the first
        // tab's fragment has to come back.
        for (tab in tabs.drop(1) + tabs.first()) {
            activity.findViewById<LinearLayout>(tab).performClick()
            // Commits pending fragment transactions before the assertions read them.
            activity.supportFragmentManager.executePendingTransactions()
            assertTrue(activity.findViewById<LinearLayout>(tab).isSelected)
            assertEquals(1, tabs.count { activity.findViewById<LinearLayout>(it).isSelected })
        }
        val fragments = activity.supportFragmentManager.fragments.filter { it.id == R.id.fragment }
        assertEquals(4, fragments.size)
        assertEquals(1, fragments.count { !it.isHidden })
        // Going back to the first tab must show the instance found at start, not a new one.
        assertSame(video, fragments.first { !it.isHidden })
        val selected = activity.findViewById<TextView>(R.id.bqjwob_yxwipwm_bymzxl).currentTextColor
        // The label read as selected must be drawn in a different colour from the other label.
        assertNotEquals(selected, activity.findViewById<TextView>(R.id.cofeniq_jbwesi_kdog).currentTextColor)
    }

    @Test
    fun aRecreatedScreenTakesUpTheRestoredFragmentsInsteadOfAddingMore() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<LinearLayout>(tabs[3]).performClick()
        controller.get().supportFragmentManager.executePendingTransactions()
        controller.recreate()
        val activity = controller.get()
        activity.supportFragmentManager.executePendingTransactions()
        val fragments = activity.supportFragmentManager.fragments.filter { it.id == R.id.fragment }
        // Only the first and fourth tabs' fragments were created, so exactly two after restoring
        // means recreation added none.
        assertEquals(2, fragments.size)
        assertEquals(1, fragments.count { !it.isHidden })
    }

    @Test
    fun backTwiceWithinTwoSecondsExitsOnceShowsTheToast() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onBackPressed()
        // Runs posted main-thread work, so the toast is shown before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // The clock is not advanced, so this press falls inside the two-second window and finishes
        // the screen.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
