/*
 * Tests MultiPreviewActivity, which joins the pictures whose paths arrive under "imageUriList"
 * into one bitmap, top to bottom. The save button writes that bitmap through MediaStore, shows a
 * toast and finishes the activity. FakeMediaProvider counts the saves, and native graphics mode
 * lets the real bitmaps be drawn and measured.
 */
package com.galletro.dialog.album

import android.content.Intent
import android.view.View
import com.app.viewmodels.StartupApplication
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MultiPreviewActivityTest {
    /**
     * A fresh folder per test for the PNGs, removed afterwards.
     */
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun joinsThePicturesTopToBottomAndSavesOnePicture() {
        // No images are listed; only saves are recorded.
        FakeMediaProvider.install()
        // A 200 x 100 and a 400 x 400 picture.
        val paths = arrayListOf(writePng(tmp.root, "a.png", 200, 100), writePng(tmp.root, "b.png", 400, 400))
        val intent = Intent(RuntimeEnvironment.getApplication(), MultiPreviewActivity::class.java).putStringArrayListExtra("imageUriList", paths)
        val activity = Robolectric.buildActivity(MultiPreviewActivity::class.java, intent).setup().get()
        val joined = activity.joined!!
        assertEquals(200, joined.width)
        // Both values fit scaling each picture to the first one's width: 400 x 400 becomes 200 x
        // 200, so the height is 100 + 200 = 300.
        assertEquals(100 + 200, joined.height)

        activity.findViewById<View>(R.id.life_preview_save).performClick()
        // Lets the save finish on the main looper before the checks.
        ShadowLooper.idleMainLooper()
        // One insert, so one joined picture was saved.
        assertEquals(1, FakeMediaProvider.saved.size)
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
