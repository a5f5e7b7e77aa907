/*
 * Robolectric tests drive AccountSettingsActivity through its rows and dialogs. They check the
 * intents it starts, the toasts it shows and what is left in SpUtils and AgreementStatus. Each
 * test seeds stored values before open(), because the activity reads them while it is created.
 * Only the update check starts a ReplacementServer and points BaseApi.HOST_SETTING at it.
 */
package com.dramenia.ui

import android.content.Intent
import android.os.Looper
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.client.BaseApi
import app.util.AgreementStatus
import app.util.common.SpUtils
import com.xd.callshow.crazyflash.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ReplacementServer
import java.nio.file.Paths
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountSettingsActivityTest {
    /**
     * Stays null unless the update test started a server, and stop() skips it through the safe
     * call.
     */
    private var server: ReplacementServer? = null

    @After
    fun stop() {
        System.clearProperty(BaseApi.HOST_SETTING)
        server?.stop()
    }

    /**
     * setup() runs create, start and resume, so views and listeners are ready before any click.
     */
    private fun open() = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()

    private fun AccountSettingsActivity.tap(id: Int) = findViewById<RelativeLayout>(id).performClick()

    /**
     * Clicks inside the newest dialog, so a dialog must already be showing when this runs.
     */
    private fun dialogTap(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()

    @Test
    fun theToggleShowsAndStoresTheAgreement() {
        AgreementStatus.saveAgreed(true)
        val activity = open()
        val toggle = activity.findViewById<ImageButton>(R.id.oibeezl_vmwbd_kgzuo)
        assertTrue(toggle.isSelected)
        toggle.performClick()
        assertFalse(toggle.isSelected)
        assertFalse(AgreementStatus.readAgreedFromStore())
    }

    @Test
    fun privacyTermsAndFeedbackRowsOpenTheirPages() {
        // These must be stored before open(), since the rows launch ACTION_VIEW with whatever
        // string each key holds.
        SpUtils.put("privacy_agreement", "http://127.0.0.1/pages/privacy.html")
        SpUtils.put("user_agreement", "http://127.0.0.1/pages/user.html")
        val activity = open()
        activity.tap(R.id.lyedli_iuxb)
        var started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("http://127.0.0.1/pages/privacy.html", started.dataString)
        activity.tap(R.id.dxpxy_gkps)
        assertEquals("http://127.0.0.1/pages/user.html", shadowOf(activity).nextStartedActivity.dataString)
        activity.tap(R.id.ouea_fplvbce)
        started = shadowOf(activity).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, started.component!!.className)
        // The 0 default makes a missing extra fail the check against 1.
        assertEquals(1, started.getIntExtra("feedbackType", 0))
    }

    @Test
    fun logoutClearsTheStoredDataAndTheAgreement() {
        AgreementStatus.saveAgreed(true)
        SpUtils.put("city_manager", "北京")
        com.androidx.provider.core.CoreWorker.init(org.robolectric.RuntimeEnvironment.getApplication()) // as the splash does
        val activity = open()
        activity.tap(R.id.cmegveg_pchefk)
        dialogTap(R.id.rxgk_azlhrk_qysxrnl)
        assertEquals("", SpUtils.getString("city_manager"))
        assertFalse(AgreementStatus.readAgreedFromStore())
        assertTrue(activity.isFinishing) // the app leaves
    }

    @Test
    fun accountDeletionAsksTwiceThenLogsOutAfterThreeSeconds() {
        AgreementStatus.saveAgreed(true)
        val activity = open()
        activity.tap(R.id.gswzha_edqkc)
        dialogTap(R.id.unregister_confirm)
        dialogTap(R.id.unregister_confirm)
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // The toast appears at once while the agreement stays set. Only moving the main looper's
        // clock three seconds on runs the delayed logout that clears it.
        assertTrue(AgreementStatus.readAgreedFromStore())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(AgreementStatus.readAgreedFromStore())
    }

    @Test
    fun updateCheckComparesTheBackendsLatestVersion() {
        // Port 0 lets the OS choose a free port, which baseUrl() then carries into the host
        // property.
        server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
        System.setProperty(BaseApi.HOST_SETTING, server!!.baseUrl())
        val activity = open()
        activity.tap(R.id.wcrneca_rytgn_hyxmj)
        var message = ""
        // The version reply arrives off the main thread, so the loop idles the main looper and
        // polls for up to about five seconds until the dialog message is filled.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            message = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.version_dialog_message)?.text?.toString().orEmpty()
            if (message.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertTrue(message, message.contains("1.0.0"))
        assertTrue(CheckUpdateAction.isNewer("1.0.1", "1.0.0"))
        // "1.0.0" is not newer than "1.0", so a trailing zero part does not count as an increase.
        assertFalse(CheckUpdateAction.isNewer("1.0.0", "1.0"))
    }
}
