/*
 * Robolectric tests of AddNotebookActivity that check what NotebookDao holds, and what the edit
 * callback reports, after the save view is clicked. Each test opens the activity with openFor and
 * fills and clicks with save, then reads NotebookDao.getNotebooks, so every test relies on the
 * store being empty when it starts. Login state lives in SpUtils under is_login. The before-method
 * sets it, and the logged-out test clears it and runs the replacement server so the LoginDialog
 * can finish an SMS login.
 */
package com.telderix.main.notebook

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.core.notebook.NotebookDao
import app.util.AgreementStatus
import app.util.common.SpUtils
import com.app.viewmodels.StartupApplication
import com.xd.callshow.crazyflash.R
import com.xd.callshow.crazyflash.ui.splash.SplashActivityZs
import org.junit.Assert.assertEquals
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
import com.welnebex.dialog.LoginDialog
import stubserver.ReplacementServer
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
class AddNotebookActivityTest {
    /**
     * Each test sees only its own entries, since JUnit makes a fresh instance of the class for
     * every test method.
     */
    private val reports = mutableListOf<String>()
    /**
     * Passed to every AddNotebookActivity.start call; it only records each status, so the strings
     * in reports are all a test learns from it.
     */
    private val callback = object : PriraLorView { override fun edit(status: String) { reports.add(status) } }

    @Before
    fun login() = SpUtils.put("is_login", true)

    private fun openFor(notebook: Notebook): AddNotebookActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AddNotebookActivity.start(host, notebook, callback)
        // nextStartedActivity pops the intent that start sent from the host; building
        // AddNotebookActivity from it means onCreate reads whatever start put in that intent, as
        // in a real launch.
        return Robolectric.buildActivity(AddNotebookActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun save(activity: AddNotebookActivity, title: String, content: String) {
        activity.findViewById<EditText>(R.id.udvfyu_cbddlg).setText(title)
        activity.findViewById<EditText>(R.id.fltt_jwzxgl_qspp).setText(content)
        activity.findViewById<View>(R.id.tvlceud_ggipl_azdos).performClick()
        // Runs whatever the click posted to the main thread, so toasts, dialogs, callbacks and
        // store writes are done before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun newNotesGetFreshIdsAndAnEditKeepsItsIdWithoutReusingOne() {
        save(openFor(Notebook(date = intArrayOf(2026, 1, 2))), "买菜", "土豆两斤")
        save(openFor(Notebook(date = intArrayOf(2026, 1, 3))), "开会", "周五下午")
        // Reopens the first stored note, id 1, so this save is an edit. The fourth note must then
        // get 3, which fails if the edit took an id or the new note reused one.
        save(openFor(NotebookDao.getNotebooks()[0]), "买菜", "土豆三斤")
        save(openFor(Notebook(date = intArrayOf(2026, 1, 4))), "跑步", "五公里")

        val notes = NotebookDao.getNotebooks()
        assertEquals(listOf(1, 2, 3), notes.map { it.id })
        assertEquals("土豆三斤", notes[0].content)
        assertEquals("周五下午", notes[1].content)
        // diaryIds still holds the array the first note was opened with, so the edit changed the
        // content but kept this field.
        assertEquals(listOf(2026, 1, 2), notes[0].diaryIds!!.toList())
        // The edit reports add just as the new notes do, so the status does not tell an edit
        // apart.
        assertEquals(listOf("add", "add", "add", "add"), reports)
    }

    @Test
    fun aPictureChosenFromTheDialogIsSavedWithTheNote() {
        val activity = openFor(Notebook(date = intArrayOf(2026, 1, 2)))
        activity.findViewById<View>(R.id.nbqdyvo_njektm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("notebookPictureDialog") as NotebookPictureDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.life_picture_list)
        // A RecyclerView creates item views only after measure and layout, and
        // findViewHolderForAdapterPosition gives null for a position without one; 600 by up to
        // 2000 leaves room for position 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 600, list.measuredHeight)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mskxser_wgfk).visibility)
        save(activity, "看海", "带相机")
        // Position 2 in the list is stored as pictures[2], so the list order and the pictures
        // array must stay in step.
        assertEquals(NotebookPictureDialog.pictures[2], NotebookDao.getNotebooks()[0].picture!!.resId)
    }

    @Test
    fun anEmptyTitleOrContentIsRefused() {
        val activity = openFor(Notebook(date = intArrayOf(2026, 1, 2)))
        save(activity, "", "内容")
        assertEquals("请编辑云签标题", ShadowToast.getTextOfLatestToast())
        // Same activity, with the title now filled and the content empty. Neither attempt stores a
        // note or reaches the callback.
        save(activity, "标题", "")
        assertEquals("请编辑云签内容", ShadowToast.getTextOfLatestToast())
        assertEquals(0, NotebookDao.getNotebooks().size)
        assertEquals(emptyList<String>(), reports)
    }

    @Test
    fun savingWhileLoggedOutAsksForTheSmsLoginThenSaves() {
        SpUtils.put("is_login", false)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // The server answers from stubs/server/data, and app.api.host sends the app's requests
        // there. The finally block clears the property and stops the server so nothing carries
        // over to later tests.
        val server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
        System.setProperty("app.api.host", server.baseUrl())
        try {
            val activity = openFor(Notebook(date = intArrayOf(2026, 1, 2)))
            save(activity, "标题", "内容")
            assertEquals(0, NotebookDao.getNotebooks().size)
            val login = ShadowDialog.getLatestDialog() as LoginDialog
            login.findViewById<EditText>(R.id.login_phone).setText("12345")
            login.findViewById<View>(R.id.login_get_code).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "请输入正确的手机号码" }
            login.findViewById<EditText>(R.id.login_phone).setText("13800138000")
            login.findViewById<View>(R.id.login_get_code).performClick()
            // smsCode gives the code the server issued for that number and stays null until the
            // request reaches it.
            waitFor { server.smsCode("13800138000") != null }
            login.findViewById<EditText>(R.id.login_code).setText("x")
            login.findViewById<View>(R.id.login_confirm).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
            login.findViewById<EditText>(R.id.login_code).setText(server.smsCode("13800138000"))
            login.findViewById<View>(R.id.login_confirm).performClick()
            waitFor { !login.isShowing }
            assertTrue(SpUtils.getBoolean("is_login"))
            assertTrue(SpUtils.getString("login_token").isNotEmpty())
            save(activity, "标题", "内容")
            assertEquals("内容", NotebookDao.getNotebooks().single().content)
            assertEquals(listOf("add"), reports)
            // A later start sends the stored token to the tourist login, which keeps the account.
            val token = SpUtils.getString("login_token")
            // Agreement is stored first, so the splash skips the consent dialog and goes on to its
            // login request.
            AgreementStatus.saveAgreed(true)
            Robolectric.buildActivity(SplashActivityZs::class.java).setup()
            // A fixed wait instead of waitFor, because the expected token equals the current one
            // and there is no change to wait for. The 50 rounds of 20 ms give the request time to
            // finish.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertEquals(token, SpUtils.getString("login_token"))
        } finally {
            System.clearProperty("app.api.host")
            server.stop()
        }
    }

    /**
     * Idles the main looper up to 200 times with 20 ms sleeps, about 4 s, so replies from network
     * threads get delivered; on timeout it throws instead of returning.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
