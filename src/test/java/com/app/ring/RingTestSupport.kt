/*
 * Provides the shared set-up for the ring tests: a server over an edited copy of the data
 * directory, a main-looper wait loop, a fixed-size layout pass and a reflective pull-up. Each test
 * calls startServer in its set-up and stops the returned server afterwards. The other helpers are
 * used while driving and asserting on the screens.
 */
package com.app.ring

import android.os.Looper
import com.google.gson.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.picasso.Picasso
import com.app.viewmodels.StartupApplication
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.ReplacementServer
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

/**
 * Shared set-up of the ringtone tests: the replacement server on a copy of stubs/server/data whose catalogue puts
 * every ringtone in the new (310301) and hot (315497) columns and ends every title with "铃", so lists and searches
 * span several pages; MediaPlayer media; Picasso built by hand (no manifest provider).
 */
object RingTestSupport {
    /**
     * edit runs on the parsed catalogue after the column and title changes and before the file is
     * written, so callers can reshape what is served.
     */
    fun startServer(edit: (com.google.gson.JsonObject) -> Unit = {}): ReplacementServer {
        // Each call copies into its own temp directory, so edits never touch the source data.
        val dir = Files.createTempDirectory("ring-data").toFile()
        File("stubs/server/data").copyRecursively(dir, overwrite = true)
        val catalogue = JsonParser.parseString(File(dir, "catalogue.json").readText()).asJsonObject
        for (e in catalogue.getAsJsonArray("ringtones")) {
            val ring = e.asJsonObject
            val cols = ring.getAsJsonArray("cols")
            // Adds each column id only when it is missing, so cols gains no duplicates.
            for (id in listOf("310301", "315497")) if (cols.none { it.asString == id }) cols.add(id)
            ring.addProperty("title", ring.get("title").asString + "铃")
        }
        edit(catalogue)
        File(dir, "catalogue.json").writeText(catalogue.toString())
        // start(0) binds a free port, and that server's baseUrl goes into the app.api.host system
        // property.
        val server = ReplacementServer(Paths.get(dir.path)).start(0)
        System.setProperty("app.api.host", server.baseUrl())
        // Every media file reports a 3000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        try {
            // Picasso keeps one singleton, and setting it a second time throws
            // IllegalStateException. That exception is ignored, so the first instance stays in
            // place.
            Picasso.setSingletonInstance(Picasso.Builder(StartupApplication.getContextDelegate()).build())
        } catch (e: IllegalStateException) {
        }
        return server
    }

    /** Runs the main looper until the condition holds (network replies arrive on OkHttp's threads). */
    fun waitFor(what: String, condition: () -> Boolean) {
        // 300 rounds with a 20 ms sleep give about six seconds before the test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Measures and lays out a list at a fixed size, so its rows are bound (hidden panels are not laid out). */
    fun layOut(view: android.view.View) {
        val spec = android.view.View.MeasureSpec.makeMeasureSpec(3000, android.view.View.MeasureSpec.EXACTLY)
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY), spec)
        view.layout(0, 0, 1000, 3000)
    }

    /** The pull-up gesture of the refresh layout: its own load-more path (which honours setEnableLoadMore). */
    fun pullUp(layout: SmartRefreshLayout) {
        val m = SmartRefreshLayout::class.java.getDeclaredMethod("autoLoadMore")
        m.isAccessible = true
        m.invoke(layout)
    }
}
