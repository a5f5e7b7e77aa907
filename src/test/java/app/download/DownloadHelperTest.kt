/*
 * Runs DownloadHelper against a local stub server that serves files from stubs/server/data,
 * waiting on a Recorder until each download ends. It then checks the saved bytes, the final
 * progress and status, reuse of an existing file, and the error path.
 */
package app.download

import downloader.model.task.DownloadTask
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class DownloadHelperTest {
    private lateinit var server: ReplacementServer

    @Before
    fun start() {
        // Port 0 lets the system pick a free port; baseUrl then gives the address to download
        // from.
        server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
    }

    @After
    fun stop() = server.stop()

    /** Records what the helper reports and waits for the end of one download. */
    private class Recorder : DownloadListener {
        // Any of the three ending callbacks counts it down, so await returns on whichever arrives
        // first.
        val done = CountDownLatch(1)
        var already = false
        var completed: DownloadTask? = null
        var errorCode = 0
        var progress = 0f
        override fun onAlreadyDownload() { already = true; done.countDown() }
        override fun onPrepare(downloadTask: DownloadTask?) {}
        override fun onStart(downloadTask: DownloadTask?) {}
        // Keeps only the latest percent, so the final value is the one from the last progress
        // report.
        override fun onDownloading(downloadTask: DownloadTask?) { progress = downloadTask!!.percent }
        override fun onPause(downloadTask: DownloadTask?) {}
        override fun onCancel(downloadTask: DownloadTask?) {}
        override fun onCompleted(downloadTask: DownloadTask?) { completed = downloadTask; done.countDown() }
        override fun onError(downloadTask: DownloadTask?, errorCode: Int) { this.errorCode = errorCode; done.countDown() }
    }

    private fun download(url: String) = Recorder().also {
        DownloadHelper.downloadUrl(url, it)
        // Fails the test if no ending callback arrives within 20 seconds.
        assertTrue(it.done.await(20, TimeUnit.SECONDS))
    }

    @Test
    fun aVideoIsSavedWithFullProgressAndASecondAskReusesIt() {
        val url = server.baseUrl() + "media/video1.mp4"
        val first = download(url)
        val file = File(DownloadHelper.getVideoSavePath(url))
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/media/video1.mp4")), file.readBytes())
        assertEquals(100f, first.progress)
        assertEquals(DownloadHelper.STATUS_COMPLETED, first.completed!!.downloadStatus)
        // A second request for the same url has to report an existing download instead of fetching
        // it again.
        assertTrue(download(url).already)
    }

    @Test
    fun aMissingFileIsAnErrorAndLeavesNoFile() {
        val url = server.baseUrl() + "media/none.mp4"
        assertEquals(DownloadHelper.ERROR_HTTP, download(url).errorCode)
        // The failed download must leave nothing at the save path.
        assertTrue(!File(DownloadHelper.getVideoSavePath(url)).exists())
    }
}
