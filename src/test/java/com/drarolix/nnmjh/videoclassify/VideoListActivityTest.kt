/*
 * Tests VideoListActivity, which shows a list handed to its static actionStart instead of one
 * fetched from the server. The ContextWrapper ignores startActivity, yet the activity Robolectric
 * builds without an intent still shows the list, so actionStart keeps the list outside the intent.
 * start grants every permission, makes the app the default dialer and allows overlays, so each set
 * reaches the confirm dialog. waitFor runs the main looper between short sleeps until the dialog
 * shows. The server only serves the video files named in the list.
 */
package com.drarolix.nnmjh.videoclassify

import android.Manifest
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.telecom.TelecomManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadHelper
import app.util.common.SpUtils
import com.dramenia.model.VideoListResponse
import com.xd.callshow.crazyflash.R
import org.junit.After
import org.junit.Assert.assertEquals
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
import stubserver.ReplacementServer
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class VideoListActivityTest {
    private lateinit var server: ReplacementServer
    /**
     * A getter, so each access returns the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
        // Storage and call permissions are granted together because every test here ends by
        // setting a call video.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS)
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun stop() = server.stop()

    /**
     * Checks the condition, runs all due main-looper tasks, then sleeps 20 ms. It fails once 20000
     * ms have passed.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun startedWithAListItShowsItAndSetsTheCallVideo() {
        val url = server.baseUrl() + "media/video2.mp4"
        // The wrapper swallows the start, so only actionStart's stored list carries over to the
        // activity built next.
        VideoListActivity.actionStart(object : ContextWrapper(RuntimeEnvironment.getApplication()) { override fun startActivity(intent: Intent) {} }, mutableListOf(VideoListResponse.DataDTO("800101", "云海日出", url, server.baseUrl() + "media/cover2.jpg")), 0, "318630", 0)
        val activity = Robolectric.buildActivity(VideoListActivity::class.java).setup().get()
        // Throws if position 0 is not bound to this holder type.
        val page = activity.findViewById<RecyclerView>(R.id.vlpma_aohye).findViewHolderForAdapterPosition(0) as VideoListActivity.VideoViewHolderMP
        assertEquals("云海日出", page.tv_video_name.text.toString())
        page.tv_set.performClick()
        waitFor("the confirm dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.its_wculuyo_ihly).performClick()
        // The stored call video is the save path derived from the listed video's URL.
        assertEquals(DownloadHelper.getVideoSavePath(url), SpUtils.getString("CallPhoneVideo"))
        assertEquals("已设定", page.tv_set.text.toString())
    }

    @Test
    fun aNeighbourBoundByAPartDragLeavesSetOnTheVideoOnScreen() {
        val url = server.baseUrl() + "media/video2.mp4"
        // Two videos, so a neighbour exists to be bound ahead.
        VideoListActivity.actionStart(object : ContextWrapper(RuntimeEnvironment.getApplication()) { override fun startActivity(intent: Intent) {} }, mutableListOf(VideoListResponse.DataDTO("800101", "云海日出", url),
            VideoListResponse.DataDTO("800102", "雪山之巅", server.baseUrl() + "media/video3.mp4")), 0, "318630", 0)
        val activity = Robolectric.buildActivity(VideoListActivity::class.java).setup().get()
        val pager = activity.findViewById<RecyclerView>(R.id.vlpma_aohye)
        pager.scrollBy(0, 1) // the next video comes in by a pixel and is bound, then the list settles back
        pager.scrollBy(0, -1)
        (pager.findViewHolderForAdapterPosition(0) as VideoListActivity.VideoViewHolderMP).tv_set.performClick()
        waitFor("the confirm dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.its_wculuyo_ihly).performClick()
        // The setting holds video2's path, not the neighbour's.
        assertEquals(DownloadHelper.getVideoSavePath(url), SpUtils.getString("CallPhoneVideo"))
    }
}
