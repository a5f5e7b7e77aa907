/*
 * Tests RingFragment added to a bare FragmentActivity, with each test starting a fresh
 * ReplacementServer and waiting until the new list holds 10 rows and the hot list 3. Helpers look
 * up views inside the fragment's own view and cast list adapters, so assertions read adapter data
 * rather than bound rows. search() drives the search box the way a user would. The tests cover the
 * banner and paging, search paging and history order, empty and unmatched keywords, hot-word tags,
 * setting a ringtone, one row playing at a time, player release, navigation extras and the retry
 * panel.
 */
package com.app.ring

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.history.SearchHistory
import com.app.ring.RingTestSupport.layOut
import com.app.ring.RingTestSupport.pullUp
import com.app.ring.RingTestSupport.waitFor
import com.app.viewmodels.StartupApplication
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.crazyflash.R
import com.xd.callshow.ringtone.listener.HotSongAdapter
import com.xd.callshow.ringtone.listener.RingListAdapter
import com.xd.callshow.ringtone.listener.SearchHistoryAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
class RingFragmentTest {
    private lateinit var server: ReplacementServer
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: RingFragment

    @Before
    fun setUp() {
        server = RingTestSupport.startServer()
        // A plain FragmentActivity hosts the fragment in android.R.id.content, and commitNow makes
        // the fragment's view exist before waitFor reads it.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = RingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor("home lists") { newAdapter().data.size == 10 && hotAdapter().data.size == 3 }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Looks only inside the fragment's view; requireView throws if that view is gone.
     */
    private fun <T : android.view.View> view(id: Int): T = fragment.requireView().findViewById(id)
    private fun hotAdapter() = view<RecyclerView>(R.id.smkqid_qlpcr).adapter as HotSongAdapter
    private fun newAdapter() = view<RecyclerView>(R.id.xwsv_glrjpe).adapter as RingListAdapter
    private fun searchAdapter() = view<RecyclerView>(R.id.vsjfygy_tdfmihv).adapter as RingListAdapter
    private fun historyAdapter() = view<RecyclerView>(R.id.czlc_bngaqe_zwfqk).adapter as SearchHistoryAdapter

    /**
     * The click on the entry view comes first, then the keyword is cleared and set. onEditorAction
     * with IME_ACTION_SEARCH then runs the box's editor action listener, as the keyboard's search
     * key does.
     */
    private fun search(word: String) {
        view<TextView>(R.id.xfxfgc_uvefdd).performClick()
        view<EditText>(R.id.cjfdq_jovs).setText("") // the old keyword is deleted first
        view<EditText>(R.id.cjfdq_jovs).setText(word)
        view<EditText>(R.id.cjfdq_jovs).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun homeListsShowBannerHotAndNewAndPage() {
        assertTrue(view<ViewPager>(R.id.mqaa_jdnitcc).adapter != null)
        // bannerlist is filled from the server reply, and three entries show that the banner pager
        // got its data.
        assertEquals(3, fragment.bannerlist!!.size)
        val firstHot = hotAdapter().data.map { it.id }
        pullUp(view(R.id.qiet_tauhl_isunoda))
        waitFor("second page") { newAdapter().data.size == 20 }
        assertEquals(20, newAdapter().data.map { it.id }.distinct().size)
        assertEquals(20, newAdapter().itemCount)
        // The hot list changes on paging: none of its ids were in the first hot batch.
        assertTrue(hotAdapter().data.none { it.id in firstHot })
        view<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).autoRefresh()
        // A pull-down refresh resets the new list to its first 10 rows instead of appending to it.
        waitFor("refresh") { newAdapter().data.size == 10 }
    }

    @Test
    fun searchPagesAndKeepsHistory() {
        search("铃")
        // Search results page by 20: 20 rows first, then 30 after pull-up, all with distinct ids.
        waitFor("search results") { searchAdapter().data.size == 20 }
        pullUp(view(R.id.usqfwn_wbaknr_wxfxnx))
        waitFor("second search page") { searchAdapter().data.size == 30 }
        assertEquals(30, searchAdapter().data.map { it.id }.distinct().size)

        view<EditText>(R.id.cjfdq_jovs).setText("林小雨") // typed over the old keyword
        view<EditText>(R.id.cjfdq_jovs).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("singer results") { searchAdapter().data.size == 5 }
        // History lists the newest keyword first.
        assertEquals(listOf("林小雨", "铃"), historyAdapter().data)

        // The older entry, second row, searches again with its own keyword.
        val rv = view<RecyclerView>(R.id.czlc_bngaqe_zwfqk)
        layOut(rv)
        // Tapping a history row puts its keyword in the box and searches again, which moves that
        // keyword to the front and flips the order.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("铃", view<EditText>(R.id.cjfdq_jovs).text.toString())
        waitFor("history search") { searchAdapter().data.size == 20 }
        assertEquals(listOf("铃", "林小雨"), historyAdapter().data)

        layOut(rv)
        // The delete view inside row 1 removes that keyword; a new SearchHistory() instance sees
        // the removal.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.zx_history_delete).performClick()
        assertEquals(listOf("铃"), SearchHistory().history)

        // The clear-all view empties the history, and the history panel hides once no entries
        // remain.
        view<LinearLayout>(R.id.nfojq_nrrh_scik).performClick()
        assertTrue(SearchHistory().history.isEmpty())
        assertEquals(android.view.View.GONE, view<LinearLayout>(R.id.mbibln_ijjx_uhfoqq).visibility)
    }

    @Test
    fun emptyKeywordIsRefused() {
        search("")
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast())
        assertTrue(SearchHistory().history.isEmpty())
    }

    @Test
    fun searchWithoutMatchSaysSo() {
        // No ringtone title contains this keyword, so the empty-result text names the keyword and
        // the result list is hidden.
        search("不存在")
        val empty = view<TextView>(R.id.ireejxb_yovvpuj)
        waitFor("no-result text") { empty.visibility == android.view.View.VISIBLE }
        assertEquals("未搜索到不存在铃声", empty.text.toString())
        assertEquals(android.view.View.GONE, view<RecyclerView>(R.id.vsjfygy_tdfmihv).visibility)
    }

    @Test
    fun hotWordTagSearches() {
        view<TextView>(R.id.xfxfgc_uvefdd).performClick()
        val tags = view<RingtoneListLayout>(R.id.lkrbi_osye_catxvtt)
        // Eight hot words are added as child views of the RingtoneListLayout once their reply
        // arrives.
        waitFor("hot words") { tags.childCount == 8 }
        val tag = tags.getChildAt(4).findViewById<TextView>(R.id.keiz_ruufj_nfjbn)
        assertEquals("甜蜜来电", tag.text.toString())
        tag.performClick()
        assertEquals("甜蜜来电", view<EditText>(R.id.cjfdq_jovs).text.toString())
        waitFor("tag results") { searchAdapter().data.size == 1 }
        assertEquals("甜蜜来电铃", searchAdapter().data[0].title)
        assertEquals(listOf("甜蜜来电"), SearchHistory().history)
    }

    @Test
    fun setOnARowMakesItThePhonesRingtone() {
        val app = activity.application
        // Registers the app's files dir as external storage and grants the storage and settings
        // permissions plus the MANAGE_EXTERNAL_STORAGE app op, so saving the file and the system
        // setting can proceed.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(app.filesDir.absolutePath)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_SETTINGS)
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            android.os.Process.myUid(), app.packageName, android.app.AppOpsManager.MODE_ALLOWED)
        val list = view<RecyclerView>(R.id.xwsv_glrjpe)
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.kviof_opsxca).performClick()
        // Waits for the success toast, then checks that a default ringtone URI is set.
        waitFor("ringtone set") { ShadowToast.getTextOfLatestToast() == "铃声设置成功" }
        assertTrue(android.media.RingtoneManager.getActualDefaultRingtoneUri(activity, android.media.RingtoneManager.TYPE_RINGTONE) != null)
        // The last insert recorded by the ShadowContentResolver carries the MIME type of the row's
        // file.
        val stored = shadowOf(activity.contentResolver).insertStatements.last().contentValues
        assertEquals("audio/mpeg", stored.getAsString(android.provider.MediaStore.MediaColumns.MIME_TYPE)) // the row's MP3
    }

    @Test
    fun playAndPauseOneRowAtATime() {
        val hot = view<RecyclerView>(R.id.smkqid_qlpcr)
        val list = view<RecyclerView>(R.id.xwsv_glrjpe)
        layOut(hot)
        layOut(list)
        // The play view inside hot row 0 starts playback; isPlaying turns true once the shadow
        // player has prepared.
        hot.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.yiwkbe_tkolmb_gqsmfo).performClick()
        waitFor("hot playing") { fragment.isPlaying() }
        assertTrue(hotAdapter().data[0].isPlaying)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Starting a row in the new list clears the hot row's flag, so only one row across both
        // lists plays at a time.
        waitFor("new playing") { fragment.isPlaying() && newAdapter().data[1].isPlaying }
        assertFalse(hotAdapter().data[0].isPlaying)
        layOut(list)
        assertEquals("暂停", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.adfb_zsxon_vxjh).text.toString())

        // Tapping the playing row again pauses it, and idle lets the main looper finish before the
        // checks.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(fragment.isPlaying())
        assertTrue(newAdapter().data.none { it.isPlaying })
    }

    @Test
    fun hidingBeforeTheRingIsPreparedStaysSilentAndTheViewsEndReleasesThePlayer() {
        val list = view<RecyclerView>(R.id.xwsv_glrjpe)
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.supportFragmentManager.beginTransaction().hide(fragment).commitNow() // before the ring is prepared
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(fragment.isPlaying())
        assertFalse(newAdapter().data[0].isPlaying)

        // The private mMideaPlayer field is read by reflection. After the fragment is removed,
        // END, which follows only release(), shows the player was released.
        val player = RingFragment::class.java.getDeclaredField("mMideaPlayer").apply { isAccessible = true }.get(fragment)
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(player as android.media.MediaPlayer).state)
    }

    @Test
    fun entriesOpenTheCategoryScreen() {
        view<LinearLayout>(R.id.rbrjfjw_bjterxi).performClick()
        // Each entry click starts ClassifyVideoActivity, and nextStartedActivity pops the started
        // intents in order, so each read takes the next one.
        val category = shadowOf(activity).nextStartedActivity
        assertEquals(ClassifyVideoActivity::class.java.name, category.component!!.className)
        assertEquals("分类", category.getStringExtra("name"))
        // The category entry carries no subid, which is the case where ClassifyVideoActivity shows
        // sub-column tabs.
        assertNull(category.getStringExtra("subid"))
        view<LinearLayout>(R.id.qmhnej_uguphwo_xtftor).performClick()
        val hot = shadowOf(activity).nextStartedActivity
        assertEquals("最热", hot.getStringExtra("name"))
        assertEquals("315497", hot.getStringExtra("subid"))
        view<TextView>(R.id.rjdlhrf_leple_urxgjxl).performClick()
        assertEquals("310301", shadowOf(activity).nextStartedActivity.getStringExtra("subid"))
    }

    @Test
    fun anUnreachableServerEndsThePullDownWithTheRetryPanel() {
        // With the server stopped the refresh fails, and the retry panel becomes visible.
        server.stop()
        view<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).autoRefresh()
        waitFor("retry panel") { view<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility == android.view.View.VISIBLE }
        server = RingTestSupport.startServer() // tearDown stops it
    }
}
