/*
 * Robolectric tests open FeedbackActivity with feedbackType 2. They check that valid input reaches
 * a ReplacementServer, that bad input is refused with a toast, and that the contact dialog copies
 * its number. setUp starts the server before each test and puts its address in the app.api.host
 * property, so the activity's request goes to it; tearDown stops it. The server records each
 * feedback body, which lets the tests read back exactly what was posted.
 */
package com.dramenia.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.app.viewmodels.StartupApplication
import com.xd.callshow.crazyflash.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ReplacementServer
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
class FeedbackActivityTest {
    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
        // This is set before any activity opens, so every request in the test goes to this server.
        System.setProperty("app.api.host", server.baseUrl())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * The extra 2 selects the title checked below and is sent back to the server as feedbackType.
     */
    private fun open() = Robolectric.buildActivity(FeedbackActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java).putExtra("feedbackType", 2)).setup().get()

    @Test
    fun feedbackIsSentToTheBackendThenTheScreenCloses() {
        val activity = open()
        assertEquals("投诉举报", activity.findViewById<TextView>(R.id.ahhnsnr_loegsu).text.toString())
        activity.findViewById<EditText>(R.id.mdey_nhawldn_ghgwlne).setText("视频加载太慢")
        activity.findViewById<EditText>(R.id.wxrxkf_vsmehi_yfmuxh).setText("13800138000")
        activity.findViewById<TextView>(R.id.qnjwtg_ljseoro_diteo).performClick()
        // The post runs off the main thread, so the loop idles the main looper and waits up to
        // about five seconds for the screen to finish.
        for (i in 0 until 100) {
            if (activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // A final idle runs any main-thread work still queued before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("反馈成功"))
        // single() fails unless exactly one feedback body reached the server.
        val stored = server.feedback().single()
        assertEquals("视频加载太慢", stored.get("content").asString)
        assertEquals("13800138000", stored.get("contactInformation").asString)
        assertEquals(2, stored.get("feedbackType").asInt)
    }

    @Test
    fun aWrongPhoneOrEmptyContentIsRefused() {
        val activity = open()
        activity.findViewById<EditText>(R.id.mdey_nhawldn_ghgwlne).setText("内容")
        // A seven-digit number is refused as a phone number.
        activity.findViewById<EditText>(R.id.wxrxkf_vsmehi_yfmuxh).setText("1380013")
        activity.findViewById<TextView>(R.id.qnjwtg_ljseoro_diteo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())

        // Whitespace-only content is refused as empty, so the content is trimmed before the check.
        activity.findViewById<EditText>(R.id.mdey_nhawldn_ghgwlne).setText("   ")
        activity.findViewById<EditText>(R.id.wxrxkf_vsmehi_yfmuxh).setText("13800138000")
        activity.findViewById<TextView>(R.id.qnjwtg_ljseoro_diteo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // Neither refusal sent anything to the server.
        assertTrue(server.feedback().isEmpty())
    }

    @Test
    fun theContactDialogCopiesItsNumber() {
        val activity = open()
        activity.findViewById<TextView>(R.id.djrwv_fntoqhi).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.momjyls_kbcuqzp).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button puts the shown number into the first clip item.
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
