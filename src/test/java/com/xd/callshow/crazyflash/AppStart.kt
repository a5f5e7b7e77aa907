/*
 * Walks through app startup under Robolectric and asserts nothing. start brings up the replacement
 * server and points BaseApi.HOST_SETTING at it, builds SplashActivityZs and accepts the consent
 * dialog if one shows. It then builds MainActivity from the intent the splash started and clicks
 * each tab. settle runs between steps so posted and delayed work finishes, and show captures one
 * screen at a fixed size.
 */
package com.xd.callshow.crazyflash

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.client.BaseApi
import com.alvolin.MainActivity
import com.xd.callshow.crazyflash.ui.splash.SplashActivityZs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.ReplacementServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/**
 * The start: `mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`. Robolectric boots the
 * manifest's Application and launcher with the replacement server running, a user agrees to the consent
 * dialog and goes through the four tabs; each screen's texts are printed and a screenshot of it is saved in
 * target/screens/. Not a test: its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
        // Set before the splash is built so its first request already reaches the server; the
        // finally block clears it.
        System.setProperty(BaseApi.HOST_SETTING, server.baseUrl())
        val resolver = org.robolectric.RuntimeEnvironment.getApplication().contentResolver
        android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, "robolectric-device")
        try {
            // The host's part: Android creates the manifest's PicassoProvider, Robolectric does not.
            com.squareup.picasso.Picasso.setSingletonInstance(com.squareup.picasso.Picasso.Builder(org.robolectric.RuntimeEnvironment.getApplication()).build())
            val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
            settle()
            show("splash", splash.window.decorView)
            // The dialog appears only while agreement is not stored; without it the walkthrough
            // goes on with no consent screen.
            ShadowDialog.getLatestDialog()?.let { dialog ->
                show("consent", dialog.window!!.decorView)
                dialog.findViewById<View>(R.id.consent_agree).performClick()
            }
            // The extra 3 s of looper time passes the splash's timed wait, after which it starts
            // MainActivity; otherwise nextStartedActivity below is null.
            settle(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            // mapOf keeps insertion order, so the tabs are clicked and saved in this order as
            // tab-video, tab-ring and so on.
            val tabs = mapOf("video" to R.id.kkagnoq_inusix, "ring" to R.id.edleobt_vlmdw_xeod, "life" to R.id.sqbdu_dzzykpw_hzmmewv, "calculate" to R.id.dskxyzd_icsemiv)
            for ((name, tab) in tabs) {
                home.findViewById<View>(tab).performClick()
                settle()
                show("tab-$name", home.window.decorView)
            }
        } finally {
            System.clearProperty(BaseApi.HOST_SETTING)
            server.stop()
        }
    }

    /**
     * 50 rounds of 20 ms give about one second both of real time for background threads and of
     * main-looper clock.
     */
    private fun settle() {
        // Advances the clock too: libraries' delayed messages (Picasso's batched results) go by it.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
    }

    private fun show(name: String, root: View) {
        println("== $name")
        texts(root).filter { it.isNotBlank() }.forEach { println("   $it") }
        // The bitmap and the exact measure specs share one size, so the whole decor view is drawn
        // at 720 by 1280 whatever display Robolectric reports.
        val bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        settle() // pages that the layout made (the banner) load their pictures
        root.draw(Canvas(bmp))
        // mkdirs makes target/screens on first use; a repeated name overwrites its file.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   -> ${file.path}")
    }

    /**
     * Collects TextView texts depth-first in child order and skips any subtree that is not
     * VISIBLE; EditText and Button are TextViews and are included.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
