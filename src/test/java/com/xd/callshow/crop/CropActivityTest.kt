/*
 * Robolectric tests of CropActivity with native graphics, so bitmaps hold real pixels. open builds
 * the activity from an intent carrying crop_type and imageUri and idles the looper so the picture
 * is loaded. writePng writes test images into a TemporaryFolder; per the asserts, they have a red
 * left half and a blue right half. FakeMediaProvider.install runs before opening, so the saves
 * that follow a click on fprsble_jjnmqsh land in FakeMediaProvider.saved.
 */
package com.xd.callshow.crop

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.app.viewmodels.StartupApplication
import com.galletro.dialog.album.FakeMediaProvider
import com.galletro.dialog.album.writePng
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropActivityTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun open(type: Int, path: String): CropActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CropActivity::class.java).putExtra("crop_type", type).putExtra("imageUri", path)
        val activity = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun nineCutGivesNineEqualSquaresAndSavesEachToTheGallery() {
        FakeMediaProvider.install()
        val activity = open(9, writePng(tmp.root, "p.png", 300, 300))
        val view = activity.findViewById<CropImageView>(R.id.ndbsb_cfqxvn)
        val tiles = view.getCrop9Bitmap()
        assertEquals(9, tiles.size)
        // All tiles use tiles[0]'s width as both sides. The 50 px floor holds whether the frame
        // spans the full 300 px (100 px tiles) or sits 10% in (240 px, 80 px tiles).
        assertTrue(tiles.all { it.width == tiles[0].width && it.height == tiles[0].width && it.width > 50 })
        assertEquals(Color.RED, tiles[0].getPixel(5, 5))   // left column lies in the red half
        // Index 2 lying in the right column shows the tiles run along a row first.
        assertEquals(Color.BLUE, tiles[2].getPixel(5, 5))  // right column in the blue half

        activity.findViewById<View>(R.id.fprsble_jjnmqsh).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(9, FakeMediaProvider.saved.size)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun singleCropSavesThePartInsideTheFrame() {
        FakeMediaProvider.install()
        val activity = open(1, writePng(tmp.root, "p.png", 300, 200))
        val crop = activity.findViewById<CropImageView>(R.id.ndbsb_cfqxvn).getCropBitmap()!!
        // 300 by 200 less 10% on each side gives 300 − 2·30 = 240 by 200 − 2·20 = 160; the 2 px
        // tolerance absorbs rounding.
        assertEquals(240f, crop.width.toFloat(), 2f)   // the frame starts 10% inside each side
        assertEquals(160f, crop.height.toFloat(), 2f)
        activity.findViewById<View>(R.id.fprsble_jjnmqsh).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, FakeMediaProvider.saved.size)
    }

    @Test
    fun anUnreadablePictureIsRefused() {
        // No file exists and no provider is installed; the save click still runs and reports
        // failure with a toast.
        val activity = open(9, tmp.root.absolutePath + "/missing.png")
        activity.findViewById<View>(R.id.fprsble_jjnmqsh).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("裁剪失败了", ShadowToast.getTextOfLatestToast())
    }
}
