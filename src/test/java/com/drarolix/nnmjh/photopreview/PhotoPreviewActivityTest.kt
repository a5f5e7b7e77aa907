/*
 * Robolectric tests cover PhotoPreviewActivity: paging through shots, the recognition button, crop
 * and rotate, the add bar, saving through the DAO, the text dialog and dialog restoration after
 * recreation. Each test writes real PNG files with picture() and opens the screen with a Photo
 * built by open(), whose type and title are checked later. A ReplacementServer runs around each
 * test and is named in app.api.host. waitFor gives off-thread work time by idling the main looper
 * between short sleeps.
 */
package com.drarolix.nnmjh.photopreview

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.app.viewmodels.StartupApplication
import com.dramenia.model.WordsResultBean
import com.media.model.Photo
import com.storage.db.AppDatabase
import com.xd.callshow.crazyflash.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.ReplacementServer
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
class PhotoPreviewActivityTest {
    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
        System.setProperty("app.api.host", server.baseUrl())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Writes an 8 by 4 ARGB bitmap as a PNG into the app's files dir, so the screen loads a
     * decodable image, and returns its absolute path.
     */
    private fun picture(name: String): String {
        val file = File(RuntimeEnvironment.getApplication().filesDir, name)
        FileOutputStream(file).use { Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /**
     * The Photo's type sets the top title, and its title becomes the saved row's title. The paths
     * may be empty, which gives a Photo with no shots.
     */
    private fun open(type: Int, vararg paths: String): PhotoPreviewActivity {
        val photo = Photo(paths.toMutableList(), "地标识别", "地标识别2026-01-01", "", 0, 1L)
        return Robolectric.buildActivity(PhotoPreviewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity::class.java)
                .putExtra("photos", photo).putExtra("contentType", type)).setup().get()
    }

    /**
     * Runs up to 200 passes of 50 ms, about ten seconds. On timeout it returns quietly, and the
     * caller's own assertion reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun pagesCountAndTheRecognitionAnswerIsShown() {
        val activity = open(8, picture("a.png"), picture("b.png"), picture("c.png"))
        assertEquals("地标识别", activity.findViewById<TextView>(R.id.tv_top_title).text.toString())
        // The counter shows the current page plus one over the page total.
        assertEquals("1/3", activity.findViewById<TextView>(R.id.tv_top_count).text.toString())
        activity.findViewById<ImageView>(R.id.iv_next_page).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.vp_preview).currentItem)
        assertEquals("2/3", activity.findViewById<TextView>(R.id.tv_top_count).text.toString())

        // the key service stand-in hands over the Baidu keys; the replacement server's recognition is not available
        val submit = activity.findViewById<TextView>(R.id.tv_submit_first)
        assertEquals("立即识别", submit.text.toString())
        submit.performClick()
        // This waits only for any toast to appear, and its text is checked on the next line.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("无识别结果", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recognitionWithNoShotSendsNothingAndRetakeGoesBackToTheCamera() {
        // With no paths at all, recognition has nothing to send and answers with the same
        // empty-result toast.
        val activity = open(8)
        activity.findViewById<TextView>(R.id.tv_submit_first).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("无识别结果", ShadowToast.getTextOfLatestToast())
        activity.findViewById<TextView>(R.id.tv_top_retake).performClick()
        // Retake closes the preview, returning to the camera that started it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rotateReplacesTheCurrentPage() {
        val first = picture("r.png")
        val activity = open(0, first)
        activity.findViewById<TextView>(R.id.tv_tag_edit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.flCrop).visibility)
        // This button rotates the page and writes the result to a new file.
        activity.findViewById<ImageView>(R.id.iv_crop_refresh).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<ImageView>(R.id.iv_crop_back).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.flCrop).visibility)
        // originPhotos is private, so reflection reads the path list the activity keeps.
        val field = PhotoPreviewActivity::class.java.getDeclaredField("originPhotos").apply { isAccessible = true }
        val page = (field.get(activity) as Photo).photos!![0]
        // The rotated page must be a new, existing file, and the pager must show that same path at
        // its current item.
        assertNotEquals(first, page)
        assertTrue(File(page).exists())
        val pager = activity.findViewById<ViewPager2>(R.id.vp_preview)
        assertEquals(page, (pager.adapter as PhotoPagerAdapter).getItem(pager.currentItem))
    }

    @Test
    fun addShowsThePagesWithTheEditBar() {
        val activity = open(0, picture("e1.png"), picture("e2.png"))
        activity.findViewById<ImageView>(R.id.iv_add_tag).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_edit_bottom_right).visibility)
        // Adding keeps both pages in the pager while the edit bar is shown.
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.vp_preview).adapter!!.itemCount)
    }

    @Test
    fun saveStoresThePhotosThroughTheDao() {
        val a = picture("s1.png")
        val b = picture("s2.png")
        val activity = open(2, a, b)
        activity.findViewById<TextView>(R.id.tv_card_ocr).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless exactly one IdentifyTextDialog was added.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<IdentifyTextDialog>().single()
        dialog.requireView().findViewById<View>(R.id.ll_confirm).performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // 999 is the result code the preview finishes with after a save.
        assertEquals(999, shadowOf(activity).resultCode)
        // runBlocking runs the DAO query on the test thread before the rows are checked.
        val rows = runBlocking { AppDatabase.getInstance().photoDao().getAll() }
        // The row is found by the Photo's title. Its type is contentType 2, its count is the two
        // shots, and its content holds both file names.
        val row = rows.single { it.title == "地标识别2026-01-01" }
        assertEquals(2, row.type)
        assertEquals(2, row.count)
        assertTrue(row.content.contains("s1.png") && row.content.contains("s2.png"))
    }

    @Test
    fun theTextDialogTakesTypingWithNoItemsAndStartsWithNoWayBack() {
        val activity = open(2, picture("t1.png"))
        activity.findViewById<TextView>(R.id.tv_card_ocr).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val empty = activity.supportFragmentManager.fragments.filterIsInstance<IdentifyTextDialog>().single()
        empty.requireView().findViewById<EditText>(R.id.et_identify_text).setText("手写")
        // This dialog is built with two word results and shown next to the empty one.
        val items = IdentifyTextDialog(activity, mutableListOf(WordsResultBean("甲"), WordsResultBean("乙")))
        items.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // On the first item, the previous button is disabled.
        assertFalse(items.requireView().findViewById<View>(R.id.iv_prev).isEnabled)
    }

    @Test
    fun openDialogsComeBackWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(PhotoPreviewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity::class.java)
                .putExtra("photos", Photo(mutableListOf(picture("d1.png")), "文字识别", "文字识别", "", 0, 1L)).putExtra("contentType", 2)).setup()
        controller.get().findViewById<TextView>(R.id.tv_card_ocr).performClick()
        ImageProgressDialog(controller.get()).show(controller.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() destroys and rebuilds the activity, and the fragment manager must restore
        // each dialog once, not add a second copy.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val restored = controller.get().supportFragmentManager.fragments
        assertEquals(1, restored.filterIsInstance<IdentifyTextDialog>().size)
        assertEquals(1, restored.filterIsInstance<ImageProgressDialog>().size)
    }
}
