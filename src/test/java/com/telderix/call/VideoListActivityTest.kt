/*
 * Tests VideoListActivity against a ReplacementServer that serves stub data and video files. Each
 * test passes a one- or two-item list to VideoListActivity.launch through a context whose
 * startActivity does nothing. It then builds the activity with no intent, so the list reaches it
 * through launch alone. Downloads finish asynchronously, so awaitMain polls and idles the main
 * looper until the toast or file appears. Storage permissions are granted before each test; one
 * test denies them to follow the request path.
 */
package com.telderix.call

import android.Manifest
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadHelper
import com.dramenia.model.VideoListResponse
import com.xd.callshow.crazyflash.R
import java.io.File
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import stubserver.ReplacementServer
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class VideoListActivityTest {
    private lateinit var server: ReplacementServer

    @Before
    fun start() {
        server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun startedWithAListItShowsItAndDownloadsAVideo() {
        val url = server.baseUrl() + "media/video3.mp4"
        VideoListActivity.launch(object : ContextWrapper(RuntimeEnvironment.getApplication()) { override fun startActivity(intent: Intent) {} }, mutableListOf(VideoListResponse.DataDTO("800102", "雪山之巅", url)), 0, "318630", 0)
        val activity = Robolectric.buildActivity(VideoListActivity::class.java).setup().get()
        val page = activity.findViewById<RecyclerView>(R.id.vlpma_aohye).findViewHolderForAdapterPosition(0) as VideoListActivity.VideoViewHolderMP
        assertEquals("雪山之巅", page.tv_video_name.text.toString())
        // A download saves both a video file and a ring file for the URL, and each must be
        // non-empty.
        page.tv_downlaod_video.performClick()
        awaitMain("no download toast") { ShadowToast.getTextOfLatestToast() == "下载成功" }
        assertTrue(File(DownloadHelper.getVideoSavePath(url)).length() > 0)
        assertTrue(File(DownloadHelper.getRingSavePath(url)).length() > 0)

        page.tv_video_zz.performClick() // 本地视频
        // The local-video control starts LocalVideoActivity for a result.
        assertEquals(LocalVideoActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun settingTheCallVideoBeforeStorageIsGrantedAsksForItAndDownloadsFirst() {
        val app = RuntimeEnvironment.getApplication()
        val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Storage starts out denied, so setting the video must ask for it first.
        shadowOf(app).denyPermissions(*storage)
        val url = server.baseUrl() + "media/video2.mp4"
        VideoListActivity.launch(object : ContextWrapper(app) { override fun startActivity(intent: Intent) {} }, mutableListOf(VideoListResponse.DataDTO("800101", "云海日出", url)), 0, "318630", 0)
        val activity = Robolectric.buildActivity(VideoListActivity::class.java).setup().get()
        (activity.findViewById<RecyclerView>(R.id.vlpma_aohye).findViewHolderForAdapterPosition(0) as VideoListActivity.VideoViewHolderMP).tv_set.performClick()
        // The agree button of the dialog shown before the system request.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rxgk_azlhrk_qysxrnl).performClick() // agree
        // The shadow now grants storage, and the requester fragment is told both were granted with
        // code 4242; the download then runs and its file appears.
        shadowOf(app).grantPermissions(*storage)
        (activity.supportFragmentManager.findFragmentByTag("PermissionRequester") as Fragment)
            .onRequestPermissionsResult(4242, storage, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        awaitMain("no download") { File(DownloadHelper.getVideoSavePath(url)).length() > 0L }
    }

    @Test
    fun aNeighbourBoundAheadLeavesTheDownloadOnTheVideoOnScreen() {
        val url = server.baseUrl() + "media/video2.mp4"
        VideoListActivity.launch(object : ContextWrapper(RuntimeEnvironment.getApplication()) { override fun startActivity(intent: Intent) {} }, mutableListOf(VideoListResponse.DataDTO("800101", "云海日出", url),
            VideoListResponse.DataDTO("800100", "湖光山色", server.baseUrl() + "media/video1.mp4")), 0, "318630", 0)
        val activity = Robolectric.buildActivity(VideoListActivity::class.java).setup().get()
        // After the neighbour has been bound, a download on position 0 must still fetch video2's
        // URL and not the neighbour's.
        val pager = activity.findViewById<RecyclerView>(R.id.vlpma_aohye)
        pager.scrollBy(0, 1) // the next video comes in by a pixel and is bound
        pager.scrollBy(0, -1)
        (pager.findViewHolderForAdapterPosition(0) as VideoListActivity.VideoViewHolderMP).tv_downlaod_video.performClick()
        awaitMain("no download toast") { ShadowToast.getTextOfLatestToast() == "下载成功" }
        // The file checked belongs to video2, the item on screen.
        assertTrue(File(DownloadHelper.getVideoSavePath(url)).length() > 0)
    }

    private fun awaitMain(failure: String, done: () -> Boolean) {
        // A 20 s limit; past it, fail ends the test with the given message.
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail(failure)
            // Runs results posted to the main thread, then sleeps 20 ms so background work can
            // progress before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
