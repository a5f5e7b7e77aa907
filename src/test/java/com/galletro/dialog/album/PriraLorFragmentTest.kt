/*
 * Drives a fragment hosted in a bare AppCompatActivity through three things: its album buttons,
 * its all-files-access gate and its notes list. Each test first sets the storage app-op through
 * allFilesAccess and then builds the host with host(). It clicks views and reads back the
 * activities the host was asked to start, the toasts and dialogs shown, and the NotebookDao rows.
 * The main looper is idled after clicks so that posted work runs before the assertions.
 */
package com.galletro.dialog.album

import android.app.Activity
import android.app.AppOpsManager
import android.os.Process
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.core.notebook.NotebookDao
import com.app.viewmodels.StartupApplication
import com.telderix.main.notebook.AddNotebookActivity
import com.telderix.main.notebook.Notebook
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
class PriraLorFragmentTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Runs everything queued on the main looper. Clicks and fragment work post there, so an
     * assertion that follows a click needs this first.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** All-files access as the settings screen leaves it (Environment.isExternalStorageManager). */
    private fun allFilesAccess(granted: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(tmp.root.absolutePath)
        // MODE_ERRORED means denied, MODE_ALLOWED means granted, for this process's uid and
        // package. Calling this again changes the answer for a fragment that already exists, which
        // the second test relies on.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            Process.myUid(), app.packageName, if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    private fun host(): Pair<AppCompatActivity, PriraLorFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = PriraLorFragment()
        // commitNow attaches the fragment synchronously, so requireView works as soon as host
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return activity to fragment
    }

    @Test
    fun withAllFilesAccessEachButtonOpensTheAlbumOnceInItsMode() {
        allFilesAccess(true)
        val (activity, fragment) = host()
        // Each button id is paired with the contentType extra its click must put on the intent: 1,
        // 2 and 3.
        listOf(R.id.uyir_igjq to 1, R.id.svhjyz_fyeqbr_jqlj to 2, R.id.pbxxl_tkyxaep_fsdm to 3).forEach { (button, mode) ->
            fragment.requireView().findViewById<View>(button).performClick()
            idle()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(PhotoAlbumActivity::class.java.name, started.component!!.className)
            assertEquals(mode, started.getIntExtra("contentType", 0))
            // Nothing more is queued, so one click starts exactly one activity.
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun withoutAccessTheSettingsScreenIsAskedAndItsAnswerDecides() {
        allFilesAccess(false)
        val (activity, fragment) = host()
        fragment.requireView().findViewById<View>(R.id.svhjyz_fyeqbr_jqlj).performClick()
        idle()
        // With access missing, the click shows a dialog first; its button cldg_nxowwb opens the
        // system all-files-access screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cldg_nxowwb).performClick()
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivity.action)

        // Delivers request code 1002 directly, as if the settings screen had returned. Access is
        // still denied, so a toast appears and no album opens.
        fragment.onActivityResult(1002, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals("无法使用文件权限", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        allFilesAccess(true)
        // The same code and the same RESULT_CANCELED, now with access granted. The album opens in
        // mode 2, the mode of the clicked button, so the outcome follows the access check and not
        // the result code.
        fragment.onActivityResult(1002, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(2, shadowOf(activity).nextStartedActivity.getIntExtra("contentType", 0))
    }

    @Test
    fun theTabListsTheStoredNotesOpensAddAndDeletesAfterConfirm() {
        NotebookDao.insert(Notebook(1, intArrayOf(2026, 5, 1), "一", "甲"))
        NotebookDao.insert(Notebook(2, intArrayOf(2026, 5, 2), "二", "乙"))
        val (activity, fragment) = host()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.ympyrk_vrema)
        assertEquals(2, list.adapter!!.itemCount)

        fragment.requireView().findViewById<View>(R.id.uavw_rthdxg_jkljeoy).performClick()
        assertEquals(AddNotebookActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // RecyclerView creates view holders only during layout. Measuring at 600 px wide and at
        // most 4000 px tall lays out the rows, so findViewHolderForAdapterPosition finds one.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 600, list.measuredHeight)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.lyun_gduopd_qcedw).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.life_delete_confirm).performClick()
        idle()
        // Position 0 held the note with id 1. Deleting it after the confirm leaves only id 2 in
        // the store and one row in the adapter.
        assertEquals(listOf(2), NotebookDao.getNotebooks().map { it.id })
        assertEquals(1, list.adapter!!.itemCount)
    }
}
