/*
 * Robolectric tests of SplashActivityZs against the replacement server, covering the consent
 * dialog, stored URLs and token, the ForegroundService start and the move to MainActivity. The
 * before-method starts a server per test, points BaseApi.HOST_SETTING at it and sets a device id;
 * the after-method undoes both. One test agrees and follows the whole path. The other disagrees,
 * then stores agreement to show that a later start skips the dialog.
 */
package com.xd.callshow.crazyflash.ui.splash

import android.os.Looper
import android.widget.TextView
import app.api.client.BaseApi
import app.util.AgreementStatus
import app.util.common.SpUtils
import com.alvolin.MainActivity
import com.xd.callshow.crazyflash.R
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
import org.robolectric.shadows.ShadowDialog
import stubserver.ReplacementServer
import java.nio.file.Paths
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityZsTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
        System.setProperty(BaseApi.HOST_SETTING, server.baseUrl())
        val resolver = org.robolectric.RuntimeEnvironment.getApplication().contentResolver
        android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun stopServer() {
        System.clearProperty(BaseApi.HOST_SETTING)
        server.stop()
    }

    /**
     * Returns silently after 10 s instead of failing, so each wait is followed by an assertion on
     * the same condition.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun firstStartAgreesThenStoresUrlsAndTokenAndOpensHome() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        waitFor { SpUtils.getString("privacy_agreement").isNotEmpty() }
        // Starting with baseUrl shows the stored URL came from the server's data.
        assertTrue(SpUtils.getString("privacy_agreement").startsWith(server.baseUrl()))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.consent_agree).performClick()
        // The click stores agreement at once, without idling the looper.
        assertTrue(AgreementStatus.readAgreedFromStore())
        // nextStartedService pops the first service start recorded, which agreeing must have made.
        val service = shadowOf(splash.application).nextStartedService
        assertEquals(com.xd.callshow.service.ForegroundService::class.java.name, service.component!!.className)
        waitFor { SpUtils.getString("login_token").isNotEmpty() }
        assertTrue(SpUtils.getString("login_token").isNotEmpty())
        // Moves the clock past the splash's wait, after which it starts MainActivity and finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun disagreeClosesTheAppAndALaterStartSkipsTheDialog() {
        val first = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.consent_disagree).performClick()
        assertTrue(first.isFinishing)
        assertFalse(AgreementStatus.readAgreedFromStore())

        AgreementStatus.saveAgreed(true)
        first.application.onCreate() // a later start: the Application starts the agreed app's service
        assertEquals(com.xd.callshow.service.ForegroundService::class.java.name, shadowOf(first.application).nextStartedService.component!!.className)
        // Drops the first start's dialog, so getLatestDialog is null unless the later start shows
        // one.
        ShadowDialog.reset()
        val later = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }
}
