/*
 * Drives ClassifyVideoActivity against a ReplacementServer that RingTestSupport starts fresh for
 * each test, opening the screen with a name extra and an optional subid extra. Without subid the
 * screen shows sub-column tabs whose selection switches the list; with subid it hides the tabs and
 * pages its list on pull-up. The tests also cover playback, silence and player release when the
 * screen leaves early, the retry panel, and retry once connectivity returns. Network replies
 * arrive off the main thread, so checks go through waitFor.
 */
package com.app.ring

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.ring.RingTestSupport.layOut
import com.app.ring.RingTestSupport.pullUp
import com.app.ring.RingTestSupport.waitFor
import com.app.viewmodels.StartupApplication
import com.xd.callshow.crazyflash.R
import com.xd.callshow.ringtone.listener.RingListAdapter
import com.xd.callshow.ringtone.listener.SubColumnAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubserver.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
class ClassifyVideoActivityTest {
    /**
     * Reassigned by the retry-panel test, so tearDown always stops whichever server is current.
     */
    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        server = RingTestSupport.startServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * A null subid is still put as an extra, so the activity reads subid as null, which is the
     * category case.
     */
    private fun open(name: String, subid: String? = null): ClassifyVideoActivity {
        val intent = Intent(StartupApplication.getContextDelegate(), ClassifyVideoActivity::class.java)
            .putExtra("name", name).putExtra("subid", subid)
        return Robolectric.buildActivity(ClassifyVideoActivity::class.java, intent).setup().get()
    }

    /**
     * Reads the RingListAdapter's backing data rather than bound views, so counts hold before the
     * list is laid out.
     */
    private fun ClassifyVideoActivity.rows() = (findViewById<RecyclerView>(R.id.sowomu_rqhti).adapter as RingListAdapter).data

    @Test
    fun categoryShowsSubColumnTabs() {
        val activity = open("分类")
        assertEquals("分类", activity.findViewById<TextView>(R.id.ahhnsnr_loegsu).text.toString())
        val tabs = activity.findViewById<RecyclerView>(R.id.rpph_sgiaog)
        val adapter = tabs.adapter as SubColumnAdapter
        // The first page holds 20 rows, and this passes only once both the four tabs and the first
        // tab's rows have arrived.
        waitFor("tabs and first list") { adapter.data.size == 4 && activity.rows().size == 20 }
        assertEquals(listOf("最新铃声", "热门铃声", "流行铃声", "轻音乐"), adapter.data.map { it.name })
        assertTrue(adapter.data[0].selected)

        // Rows exist as view holders only after layout; without it
        // findViewHolderForAdapterPosition returns null.
        layOut(tabs)
        tabs.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertTrue(adapter.data[3].selected && !adapter.data[0].selected)
        waitFor("light music list") { activity.rows().size == 6 }
    }

    @Test
    fun pagedListPlaysAndPauses() {
        // With a subid the tab strip stays hidden and the list loads that column directly.
        val activity = open("最热", "315497")
        assertEquals(View.GONE, activity.findViewById<RecyclerView>(R.id.rpph_sgiaog).visibility)
        waitFor("first page") { activity.rows().size == 20 }
        pullUp(activity.findViewById(R.id.yklgac_gvigpbp_ssvysbd))
        // Pull-up appends the second page, taking the list from 20 to 30 rows; 30 distinct ids
        // show that no row repeats.
        waitFor("second page") { activity.rows().size == 30 }
        assertEquals(30, activity.rows().map { it.id }.distinct().size)

        val list = activity.findViewById<RecyclerView>(R.id.sowomu_rqhti)
        layOut(list)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor("playing") { activity.isPlaying() }
        assertTrue(activity.rows()[2].isPlaying)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertFalse(activity.isPlaying())
        assertTrue(activity.rows().none { it.isPlaying })
    }

    @Test
    fun aCategoryWithNoTabsShowsTheRetryPanel() {
        server.stop()
        server = RingTestSupport.startServer { catalogue -> // the ring root holds only its banner column
            val root = catalogue.getAsJsonArray("columns")[0].asJsonObject
            // cols is replaced by a one-element array, so no sub-column tabs can load and the
            // screen falls back to the retry panel.
            root.add("cols", com.google.gson.JsonArray().apply { add(root.getAsJsonArray("cols")[0]) })
        }
        val activity = open("分类")
        waitFor("retry panel") { activity.findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility == View.VISIBLE }
    }

    @Test
    fun leavingBeforeTheRingIsPreparedStaysSilentAndClosingReleasesThePlayer() {
        val intent = Intent(StartupApplication.getContextDelegate(), ClassifyVideoActivity::class.java)
            .putExtra("name", "最热").putExtra("subid", "315497")
        val controller = Robolectric.buildActivity(ClassifyVideoActivity::class.java, intent).setup()
        val activity = controller.get()
        waitFor("first page") { activity.rows().size == 20 }
        val list = activity.findViewById<RecyclerView>(R.id.sowomu_rqhti)
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        controller.pause() // before the ring is prepared
        // Drains the queued main-looper tasks so any callback posted after the tap runs before the
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(activity.isPlaying())
        assertFalse(activity.rows()[0].isPlaying)

        // Reflection reads the private mediaPlayer field, because the exact instance must be
        // inspected after destroy.
        val player = ClassifyVideoActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(activity)
        controller.stop().destroy()
        // ShadowMediaPlayer reaches END only after release(), so this shows that destroy released
        // the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player as android.media.MediaPlayer).state)
    }

    @Test
    fun retryLoadsAfterTheConnectionReturns() {
        val cm = StartupApplication.getContextDelegate().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = cm.activeNetworkInfo
        // Both calls are needed: with the default network inactive and no active NetworkInfo, the
        // activity sees no connection when it opens.
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = open("最新", "310301")
        assertEquals(View.VISIBLE, activity.findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility)
        activity.findViewById<TextView>(R.id.ctfqnyd_qflpyfj).performClick()
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())

        shadowOf(cm).setDefaultNetworkActive(true)
        // Restores the NetworkInfo saved before going offline, so the second retry loads the first
        // page and hides the panel.
        shadowOf(cm).setActiveNetworkInfo(online)
        activity.findViewById<TextView>(R.id.ctfqnyd_qflpyfj).performClick()
        waitFor("list after retry") { activity.rows().size == 20 }
        assertEquals(View.GONE, activity.findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility)
    }
}
