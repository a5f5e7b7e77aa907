/*
 * Tests VideoClassifyFragment under Robolectric against a ReplacementServer that serves
 * stubs/server/data on a free port. The app finds that server through the BaseApi.HOST_SETTING
 * system property. Each test opens the fragment in a bare FragmentActivity, then polls with
 * waitFor, which runs the main looper between short sleeps, until network results reach the views.
 * An EventBus subscriber copies posted message strings into events, and the Media provider stands
 * in for MediaStore audio when a ringtone is set. start sets up the server, the host property, the
 * storage permissions and the subscriber before any test opens the fragment, and stop undoes them
 * in reverse order.
 */
package com.drarolix.nnmjh.videoclassify

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.os.ParcelFileDescriptor
import java.io.FileNotFoundException
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.telecom.TelecomManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.client.BaseApi
import app.download.DownloadHelper
import app.util.common.SpUtils
import com.app.main.detail.VideoDetailActivity
import com.common.utils.HistoryManager
import com.dramenia.model.EventMessage
import com.telderix.call.LocalVideoActivity
import com.telderix.call.PermissionSettingActivity
import com.xd.callshow.crazyflash.R
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import stubserver.ReplacementServer
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class VideoClassifyFragmentTest {
    /**
     * serveVideos reassigns this field, so stop always shuts the server that is current at the end
     * of the test.
     */
    private lateinit var server: ReplacementServer
    /**
     * A getter, so each access returns the application Robolectric built for the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by Events in the order messages are posted. One test expects exactly one entry, so
     * any extra post fails it.
     */
    private val events = ArrayList<String>()

    class Events(private val into: MutableList<String>) {
        @Subscribe
        fun on(message: EventMessage) { into.add(message.message) }
    }

    /**
     * The same instance is registered in start and unregistered in stop, so no subscriber survives
     * into the next test.
     */
    private val subscriber = Events(events)

    /** The device's MediaStore audio: an insert gets row 7 and is kept; files cannot be opened. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        // Keeps the values in the companion so a test can read the flags written. It answers the
        // given URI plus "/7", which turns the audio collection URI into the entry the ringtone
        // test expects.
        override fun insert(uri: Uri, values: ContentValues?): Uri { inserted = values; return Uri.parse("$uri/7") }
        override fun getType(uri: Uri) = "audio/mp4"
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        // Always throws, so the ring's bytes are captured only through the output stream the test
        // registers for the new row.
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = throw FileNotFoundException(uri.toString())
        // Static and never reset here, so it holds the last insert made by any test in this
        // process.
        companion object { var inserted: ContentValues? = null }
    }

    @Before
    fun start() {
        // Port 0 leaves the choice of port to the system. baseUrl reports the real address, and
        // the next line hands it to the app.
        server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
        System.setProperty(BaseApi.HOST_SETTING, server.baseUrl())
        // Storage access is granted so that downloads and saves can write their files in every
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        EventBus.getDefault().register(subscriber)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(subscriber)
        System.clearProperty(BaseApi.HOST_SETTING)
        server.stop()
    }

    /**
     * Checks the condition, then runs all due main-looper tasks so callbacks posted by network
     * threads are delivered. It sleeps 20 ms so those threads can progress, and fails the test
     * once 20000 ms have passed.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private lateinit var activity: FragmentActivity
    private lateinit var fragment: VideoClassifyFragment
    /**
     * These getters look the view up again on each use, so they follow the current fragment.
     * requireView throws if the view does not exist yet.
     */
    private val pager get() = fragment.requireView().findViewById<RecyclerView>(R.id.vlpma_aohye)
    private val tabs get() = fragment.requireView().findViewById<RecyclerView>(R.id.rpph_sgiaog)

    /**
     * setup brings the activity to resumed, and commitNow attaches the fragment at once so its
     * view exists on return. By default it waits until the pager has bound position 0; tests where
     * no list can arrive pass false.
     */
    private fun open(firstPage: Boolean = true) {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = VideoClassifyFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        if (firstPage) waitFor("the first page") { pager.findViewHolderForAdapterPosition(0) != null }
    }

    /**
     * Throws if position 0 is not bound or holds another holder type.
     */
    private fun page() = pager.findViewHolderForAdapterPosition(0) as VideoClassifyFragment.VideoViewHolderMP

    /**
     * Makes the app the default dialer, allows overlays and grants the four call-related
     * permissions. Tests that must reach the confirm dialog call it before open; the failed-check
     * test does not.
     */
    private fun grantTheFourChecks() {
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS)
    }

    @Test
    fun browseShowsTheSubColumnTabsAndATabTapReloadsThePager() {
        open()
        // Reads each tab's label from its bound holder, so every tab position must be laid out
        // when this runs.
        val names = (0 until tabs.adapter!!.itemCount).map { (tabs.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
        assertEquals(listOf("风景", "动漫", "搞笑", "萌宠"), names)
        // The stub catalogue puts three videos in the first tab's column.
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals("湖光山色", page().tv_video_name.text.toString())
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Polls until position 0 shows a name other than the first tab's video. A holder that is
        // not yet bound yields null, which counts as not yet.
        waitFor("the second tab's page") { pager.findViewHolderForAdapterPosition(0)?.let { (it as VideoClassifyFragment.VideoViewHolderMP).tv_video_name.text.toString() != "湖光山色" } == true }
        assertTrue((tabs.findViewHolderForAdapterPosition(1)!!.itemView as TextView).isSelected)
    }

    @Test
    fun afterTheNetworkReturnsTheRetryShowsTheListWithItsTabsOnce() {
        open()
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
        // Saved so the same network state can be restored after the offline tap.
        val online = cm.activeNetworkInfo
        // With no active network, the tab tap below hides the pager at once; the assertion does
        // not wait.
        shadowOf(cm).setActiveNetworkInfo(null)
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(View.GONE, pager.visibility)
        shadowOf(cm).setActiveNetworkInfo(online)
        // The network is restored before this tap, so the retry can fetch again.
        fragment.requireView().findViewById<TextView>(R.id.ctfqnyd_qflpyfj).performClick() // 重新加载
        // Exactly four tabs after the retry shows the tab list was not added a second time.
        waitFor("the tabs again") { tabs.adapter!!.itemCount == 4 && pager.findViewHolderForAdapterPosition(0) != null }
        assertEquals(View.VISIBLE, pager.visibility)
    }

    @Test
    fun anUnreachableServerShowsTheRetryPanel() {
        server.stop() // the connection is refused: an IOException
        // No list can arrive, so open must not wait for the first page.
        open(firstPage = false)
        waitFor("the retry panel") { fragment.requireView().findViewById<View>(R.id.zarlb_xycnqv_wrozdl).visibility == View.VISIBLE }
    }

    @Test
    fun aListRequestThatCannotConnectShowsTheRetryPanel() {
        open()
        // Stopped only after the first page loaded, so just the list request for the tapped tab
        // fails.
        server.stop()
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("the retry panel") { fragment.requireView().findViewById<View>(R.id.zarlb_xycnqv_wrozdl).visibility == View.VISIBLE }
    }

    /** Serves a copy of the catalogue whose videos [edit] changes. */
    private fun serveVideos(edit: (com.google.gson.JsonArray) -> Unit) {
        // The stub folder is copied to a temp directory so the edit never touches the shared
        // files. The server restarts on a new port and the host property is updated, so this must
        // run before open.
        server.stop()
        val dir = java.nio.file.Files.createTempDirectory("video-data").toFile()
        File("stubs/server/data").copyRecursively(dir, overwrite = true)
        val catalogue = com.google.gson.JsonParser.parseString(File(dir, "catalogue.json").readText()).asJsonObject
        edit(catalogue.getAsJsonArray("videos"))
        File(dir, "catalogue.json").writeText(catalogue.toString())
        server = ReplacementServer(Paths.get(dir.path)).start(0)
        System.setProperty(BaseApi.HOST_SETTING, server.baseUrl())
    }

    @Test
    fun settlingOnTheSecondToLastVideoLoadsTheNextPage() {
        // 22 videos in the first tab's column (3 + 19 copies): a page of 20, then 2 more.
        serveVideos { videos ->
            val first = videos[0].asJsonObject
            // Adds 19 deep copies of the first video with fresh ids and names. For example, i = 1
            // gives id 9100 and i = 19 gives 91900.
            for (i in 1..19) videos.add(first.deepCopy().apply { addProperty("id", "9${i}00"); addProperty("nm", "第${i}段") })
        }
        open()
        // Only the first page of 20 is loaded out of the 22 videos.
        assertEquals(20, pager.adapter!!.itemCount)
        // Position 18 is the second-to-last of the 20 loaded rows, numbered 0 to 19.
        pager.scrollToPosition(18)
        shadowOf(Looper.getMainLooper()).idle()
        // scrollToPosition reports no scroll-state change. Calling the non-public dispatcher by
        // reflection delivers the idle state a settled swipe would report.
        RecyclerView::class.java.getDeclaredMethod("dispatchOnScrollStateChanged", Int::class.java)
            .apply { isAccessible = true }.invoke(pager, RecyclerView.SCROLL_STATE_IDLE)
        waitFor("the next page") { pager.adapter!!.itemCount == 22 }
        // After the two rows are appended, the pager stays on row 18 instead of resetting.
        assertEquals(18, (pager.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun draggingAnEmptyListLeavesTheScreenAsItIs() {
        // Clears every video's cols array, so no video belongs to any column and the first tab's
        // list is empty.
        serveVideos { videos -> videos.forEach { it.asJsonObject.add("cols", com.google.gson.JsonArray()) } }
        open(firstPage = false)
        // There is no pager page to wait for, so the test waits for the tabs instead.
        waitFor("the tabs") { tabs.adapter?.itemCount == 4 }
        val t = SystemClock.uptimeMillis()
        // A 200 px upward drag over one second, sent as down, move and up.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100f, 100f, 0))
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100f, 100f, 0))
        // Runs a second of looper time so any settle or fling work finishes before the check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(0, pager.childCount)
    }

    @Test
    fun thePreviewButtonShowsTheIncomingCallPanel() {
        // Cleared first so the assertion shows that the tap itself stored true.
        SpUtils.put("VideoClick", false)
        open()
        page().tv_show.performClick()
        assertTrue(SpUtils.getBoolean("VideoClick"))
        assertEquals(View.VISIBLE, page().ll_set.visibility)
        assertEquals(View.GONE, page().rl_show.visibility)
    }

    @Test
    fun downloadSavesTheVideoAndItsSoundAndSaysSo() {
        open()
        page().tv_downlaod_video.performClick()
        // Polls until the latest toast shows the success text.
        waitFor("the download toast") { ShadowToast.getTextOfLatestToast() == "下载成功" }
        // The URL of the first video in the stub catalogue. The save paths are derived from it.
        val url = server.baseUrl() + "media/video1.mp4"
        assertTrue(File(DownloadHelper.getVideoSavePath(url)).length() > 0)
        assertTrue(File(DownloadHelper.getRingSavePath(url)).length() > 0)
        // The download progress view is hidden once the download ends.
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.zafkh_kvut_dgsxxg).visibility)
    }

    @Test
    fun setAsCallVideoStoresItRecordsHistoryAndPostsTheEvent() {
        grantTheFourChecks()
        open()
        page().tv_set.performClick()
        waitFor("the confirm dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Confirms the dialog; the call video is stored only after this tap.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.its_wculuyo_ihly).performClick()
        val url = server.baseUrl() + "media/video1.mp4"
        assertEquals(DownloadHelper.getVideoSavePath(url), SpUtils.getString("CallPhoneVideo"))
        assertEquals(DownloadHelper.getRingSavePath(url), SpUtils.getString("CallShowRing"))
        // 800100 is the id of the first stub video, now at the head of the history.
        assertEquals("800100", HistoryManager.getHistoryList().first().id)
        // Exactly one message, so the set posted a single event.
        assertEquals(listOf("setCallPhone"), events)
        assertEquals("已设定", page().tv_set.text.toString())
    }

    @Test
    fun aNextVideoBoundAheadLeavesSetOnTheVideoOnScreen() {
        grantTheFourChecks()
        open()
        pager.scrollBy(0, 1) // the next video comes in by a pixel and is bound
        // Returns to position 0 after row 1 was bound, so the set must still use video1 and not
        // the neighbour bound last.
        pager.scrollBy(0, -1)
        page().tv_set.performClick()
        waitFor("the confirm dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.its_wculuyo_ihly).performClick()
        assertEquals(DownloadHelper.getVideoSavePath(server.baseUrl() + "media/video1.mp4"), SpUtils.getString("CallPhoneVideo"))
        assertEquals("已设定", page().tv_set.text.toString())
    }

    @Test
    fun aFailedCheckOpensThePermissionScreenAndSetsNothing() {
        open()
        // Without grantTheFourChecks at least one check fails, so the tap leads to the permission
        // screen.
        page().iv_accept.performClick()
        // Waits for the start request rather than reading it at once.
        waitFor("the permission screen") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(PermissionSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("", SpUtils.getString("CallPhoneVideo"))
    }

    @Test
    fun setRingBecomesThePhonesRingtone() {
        grantTheFourChecks()
        // The entry Media.insert returns for the audio collection.
        val entry = Uri.parse("content://media/external_primary/audio/media/7")
        val written = ByteArrayOutputStream()
        // Registered under the "media" authority so MediaStore audio calls reach Media.
        Robolectric.setupContentProvider(Media::class.java, "media")
        open()
        // Registered after open, so bytes written to the new entry collect in written.
        shadowOf(activity.contentResolver).registerOutputStream(entry, written)
        page().tv_ring_zz.performClick()
        waitFor("the confirm dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The system ringtone already points at the new entry while the dialog is still showing.
        assertEquals(entry, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        val ring = File(DownloadHelper.getRingSavePath(server.baseUrl() + "media/video1.mp4"))
        // The bytes written to the entry match the extracted ring file.
        assertArrayEquals(ring.readBytes(), written.toByteArray())
        assertTrue(Media.inserted!!.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE))
        // Confirming stores only the ring path; the call video setting stays unset.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.its_wculuyo_ihly).performClick()
        assertEquals(ring.path, SpUtils.getString("CallShowRing"))
        assertEquals("", SpUtils.getString("CallPhoneVideo"))
    }

    @Test
    fun theTwoTopButtonsOpenTheDetailAndTheLocalVideoScreens() {
        open()
        // Each tap starts one activity, and nextStartedActivity takes it off the queue, so the
        // second check sees only the second start.
        fragment.requireView().findViewById<View>(R.id.zety_rpyo).performClick()
        assertEquals(VideoDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        fragment.requireView().findViewById<View>(R.id.sjfwri_mfxvll_clvcvx).performClick()
        assertEquals(LocalVideoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
