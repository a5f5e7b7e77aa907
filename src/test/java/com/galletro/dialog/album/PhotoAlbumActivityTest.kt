/*
 * Tests PhotoAlbumActivity in its three modes, chosen by the "contentType" extra. The grid lists
 * MediaStore paths from FakeMediaProvider; mode 1 needs two or more picks before it opens
 * MultiPreviewActivity, while modes 2 and 3 pass one picked path to CropActivity or
 * WatermarkActivity. tap lays out the grid first so the row exists, then clicks its select view.
 * With no provider installed, the grid is empty and the next button only shows a toast.
 */
package com.galletro.dialog.album

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.viewmodels.StartupApplication
import com.brivono.city.WatermarkActivity
import com.xd.callshow.crazyflash.R
import com.xd.callshow.crop.CropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class PhotoAlbumActivityTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Idles the main looper after setup so the image listing has filled the grid.
     */
    private fun open(mode: Int): PhotoAlbumActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity::class.java).putExtra("contentType", mode)
        val activity = Robolectric.buildActivity(PhotoAlbumActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Without layOut the grid has no bound rows, and the holder lookup would be null.
     */
    private fun tap(activity: PhotoAlbumActivity, position: Int) {
        val grid = activity.findViewById<RecyclerView>(R.id.zlmpo_xllx_hipr)
        layOut(grid)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.xbon_uksjx).performClick()
    }

    @Test
    fun jigsawNeedsTwoPicturesThenOpensThePreviewWithThem() {
        val a = writePng(tmp.root, "a.png"); val b = writePng(tmp.root, "b.jpg"); val c = writePng(tmp.root, "c.png")
        // The last path names no file, and the grid shows three rows, so missing files are
        // skipped.
        FakeMediaProvider.install(a, b, c, "/nowhere/gone.png")
        val activity = open(1)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.zlmpo_xllx_hipr).adapter!!.itemCount)

        // One pick in mode 1 shows a toast and starts nothing.
        tap(activity, 0)
        activity.findViewById<View>(R.id.vywlndt_groakam_ltnhsp).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请选择至少2张图片", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // Position 2 is c, so the preview gets a and c in the order they were picked.
        tap(activity, 2)
        activity.findViewById<View>(R.id.vywlndt_groakam_ltnhsp).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MultiPreviewActivity::class.java.name, started.component!!.className)
        assertEquals(listOf(a, c), started.getStringArrayListExtra("imageUriList"))
    }

    @Test
    fun cropAndWatermarkModesHandOnTheOnePicturePicked() {
        val a = writePng(tmp.root, "a.png"); val b = writePng(tmp.root, "b.png")
        FakeMediaProvider.install(a, b)
        var activity = open(2)
        // Picks a then b, and the crop screen receives b, so a later pick replaces the earlier one
        // in this mode.
        tap(activity, 0); tap(activity, 1)
        activity.findViewById<View>(R.id.hjak_jwhvj_fiynmmu).performClick()
        var started = shadowOf(activity).nextStartedActivity
        assertEquals(CropActivity::class.java.name, started.component!!.className)
        assertEquals(9, started.getIntExtra("crop_type", 0))
        assertEquals(b, started.getStringExtra("imageUri"))

        // A new activity in mode 3 starts with no picks.
        activity = open(3)
        tap(activity, 0)
        activity.findViewById<View>(R.id.hjak_jwhvj_fiynmmu).performClick()
        started = shadowOf(activity).nextStartedActivity
        assertEquals(WatermarkActivity::class.java.name, started.component!!.className)
        assertEquals(a, started.getStringExtra("imageUri"))
    }

    @Test
    fun noMediaStoreCursorGivesAnEmptyGridAndAskForAPicture() {
        // No provider is installed here, so the query yields nothing and the grid has no rows.
        val activity = open(2)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.zlmpo_xllx_hipr).adapter!!.itemCount)
        // With nothing picked, the next button shows a toast and starts nothing.
        activity.findViewById<View>(R.id.hjak_jwhvj_fiynmmu).performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
    }
}
