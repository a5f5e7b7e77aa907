/*
 * Shows that the com.priralor.ui notes and album screens share their store and target screens with
 * the com.telderix.main ones. The first test adds a note through the add screen started from
 * NotebookFragment. It then reads that note from this fragment's list and from the telderix
 * NotebookFragment. The second test opens PhotoAlbumActivity over two PNGs served by
 * FakeMediaProvider and follows the picks to the preview and crop screens. NATIVE graphics mode
 * backs the Bitmap work with real native graphics.
 */
package com.priralor.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.core.notebook.NotebookDao
import com.app.viewmodels.StartupApplication
import com.drarolix.nnmjh.nnhty.AddNotebookActivity
import com.galletro.dialog.album.FakeMediaProvider
import com.galletro.dialog.album.MultiPreviewActivity
import com.galletro.dialog.album.layOut
import com.galletro.dialog.album.writePng
import com.telderix.main.notebook.Notebook
import com.xd.callshow.crazyflash.R
import com.xd.callshow.crop.CropActivity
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
import org.robolectric.annotation.GraphicsMode

/** The screens of the other version: the same store and targets as the live tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotebookFragmentTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theOtherAddScreenWritesTheStoreBothOtherListsReadNewestFirstHere() {
        NotebookDao.insert(Notebook(1, intArrayOf(2026, 5, 1), "旧", "一"))
        app.util.common.setNotebookId(1)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NotebookFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        fragment.requireView().findViewById<View>(R.id.uavw_rthdxg_jkljeoy).performClick()
        // The add screen is built from the exact intent the fragment started, so it receives
        // whatever extras the fragment put on it.
        val add = Robolectric.buildActivity(AddNotebookActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.udvfyu_cbddlg).setText("新")
        add.findViewById<EditText>(R.id.fltt_jwzxgl_qspp).setText("二")
        // Saving adds a second note, so the store then holds id 1 and the new id 2.
        add.findViewById<View>(R.id.tvlceud_ggipl_azdos).performClick()
        idle()
        assertEquals(listOf(1, 2), NotebookDao.getNotebooks().map { it.id })

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.ympyrk_vrema)
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        // The fragment was never recreated, so the new note at position 0 shows that the attached
        // list picks up changes and puts the newest first.
        list.layout(0, 0, 600, list.measuredHeight)
        assertEquals("新", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.life_note_title).text.toString())

        val telderix = com.telderix.main.notebook.NotebookFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, telderix).commitNow()
        // A second fragment reading the same NotebookDao sees both notes.
        assertEquals(2, telderix.requireView().findViewById<RecyclerView>(R.id.ympyrk_vrema).adapter!!.itemCount)
    }

    @Test
    fun theOtherAlbumSendsJigsawAndCropToTheSameScreens() {
        val a = writePng(tmp.root, "a.png"); val b = writePng(tmp.root, "b.png")
        // The two files become the album's media, with a at position 0 and b at position 1, as the
        // crop extra below confirms.
        FakeMediaProvider.install(a, b)
        // The mode goes in as the contentType extra, and idling lets the album load its list
        // before any tap.
        fun open(mode: Int) = Robolectric.buildActivity(PhotoAlbumActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity::class.java).putExtra("contentType", mode)).setup().get().also { idle() }
        // layOut gives the RecyclerView a size so that holders exist; xbon_uksjx is the pick
        // control of row i.
        fun tap(activity: PhotoAlbumActivity, i: Int) = activity.findViewById<RecyclerView>(R.id.zlmpo_xllx_hipr).also { layOut(it) }
            .findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.xbon_uksjx).performClick()

        var activity = open(1)
        // Mode 1 takes several picks. Two are made before vywlndt_groakam_ltnhsp sends them to
        // MultiPreviewActivity.
        tap(activity, 0); tap(activity, 1)
        activity.findViewById<View>(R.id.vywlndt_groakam_ltnhsp).performClick()
        assertEquals(MultiPreviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity = open(2)
        tap(activity, 1)
        activity.findViewById<View>(R.id.hjak_jwhvj_fiynmmu).performClick()
        val crop = shadowOf(activity).nextStartedActivity
        assertEquals(CropActivity::class.java.name, crop.component!!.className)
        // Mode 2 sends a single pick to CropActivity. Row 1 was picked, so the imageUri extra
        // equals b.
        assertEquals(b, crop.getStringExtra("imageUri"))
    }
}
