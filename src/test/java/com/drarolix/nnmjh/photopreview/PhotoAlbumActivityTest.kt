/*
 * Robolectric tests check what PhotoAlbumActivity returns for picked images and how it copes when
 * MediaStore answers no cursor. The first test fills FakeMediaProvider with three PNG files,
 * selects every grid item and confirms. The activity must then finish with result 701 and a Photo
 * whose paths point at three distinct existing files. The second test registers NoCursorProvider
 * under MediaStore.AUTHORITY, so the album's query gets null.
 */
package com.drarolix.nnmjh.photopreview

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.viewmodels.StartupApplication
import com.galletro.dialog.album.FakeMediaProvider
import com.galletro.dialog.album.layOut
import com.galletro.dialog.album.writePng
import com.media.model.Photo
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
class PhotoAlbumActivityTest {
    /**
     * A fresh folder is made for each test and deleted by JUnit afterwards, so written images
     * never carry over between tests.
     */
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun threePicksComeBackAsThreeCopiesUnderTheLicenceLabel() {
        FakeMediaProvider.install(writePng(tmp.root, "a.png"), writePng(tmp.root, "b.png"), writePng(tmp.root, "c.png"))
        // contentType 11 selects the label that the result's type is checked against.
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity::class.java).putExtra("contentType", 11)
        val activity = Robolectric.buildActivity(PhotoAlbumActivity::class.java, intent).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.zlmpo_xllx_hipr)
        // Measures and lays out the grid so that view holders exist for positions 0 to 2.
        layOut(grid)
        for (i in 0..2) grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.xbon_uksjx).performClick()
        activity.findViewById<View>(R.id.hjak_jwhvj_fiynmmu).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(701, shadowOf(activity).resultCode)
        val photo = shadowOf(activity).resultIntent.getParcelableExtra<Photo>("photos")!!
        assertEquals("营业执照核验", photo.type)
        // distinct() makes repeated paths count once, so three means three separate files that
        // exist on disk.
        assertEquals(3, photo.photos!!.distinct().count { File(it).exists() })
    }

    /** A MediaStore that answers no cursor, as a device's may. */
    class NoCursorProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns null, and the other methods do nothing and report zero rows.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun noMediaStoreCursorGivesAnEmptyGrid() {
        Robolectric.setupContentProvider(NoCursorProvider::class.java, MediaStore.AUTHORITY)
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity::class.java).putExtra("contentType", 11)
        val activity = Robolectric.buildActivity(PhotoAlbumActivity::class.java, intent).setup().get()
        // A null cursor must leave the adapter with no items rather than crash the screen.
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.zlmpo_xllx_hipr).adapter!!.itemCount)
    }
}
