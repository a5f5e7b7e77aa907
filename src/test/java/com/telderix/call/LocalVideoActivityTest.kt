/*
 * Tests LocalVideoActivity, which lists device videos and lets one be chosen as the call video.
 * Videos is registered for the authority "media" with five rows, and the activity's query
 * selection runs in SQLite, so the filtering shows in the row count. grantTheFourChecks turns on
 * the default dialer, overlay drawing and four permissions. With those checks a pick is saved
 * under CallPhoneVideo; without them the pick opens the permission screen.
 */
package com.telderix.call

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.telecom.TelecomManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.common.SpUtils
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaStore
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class LocalVideoActivityTest {
    /** The device's videos: ids 1-5 lasting 10, 15, 22, 30 and 45 s; the query's selection runs in SQLite. */
    class Videos : ContentProvider() {
        /**
         * A null path gives an in-memory database, so the rows live only as long as this provider.
         */
        private val db = SQLiteDatabase.create(null)
        override fun onCreate(): Boolean {
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, duration INTEGER)")
            listOf(10000, 15000, 22000, 30000, 45000).forEachIndexed { i, d -> db.execSQL("INSERT INTO video VALUES (?, ?)", arrayOf(i + 1, d)) }
            return true
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            db.query("video", projection, selection, args, null, null, sort ?: "_id")
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun devices() {
        Robolectric.setupContentProvider(Videos::class.java, "media")
        // Every video thumbnail comes back as this 4×4 bitmap.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
    }

    private fun grantTheFourChecks() {
        // Makes this app the default dialer, allows overlay drawing and grants the four phone and
        // settings permissions.
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS)
    }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.ayul_ybfws)

    @Test
    fun theVideosOf15To30sAreListedAndAPickedOneIsSetAndMarked() {
        grantTheFourChecks()
        val controller = Robolectric.buildActivity(LocalVideoActivity::class.java).setup()
        val activity = controller.get()
        val items = list(activity)
        // Only the 15, 22 and 30 s videos are listed, while the 10 s and 45 s ones are left out,
        // so the kept range is 15 to 30 s inclusive.
        assertEquals(3, items.adapter!!.itemCount)
        // Position 1 is the 22 s video, id 3, shown as minutes and seconds.
        assertEquals("00:22", items.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.zsnnlpn_qoyftcy_cqmdvj).text.toString())
        items.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Confirming in the dialog saves the video, returns RESULT_OK and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.its_wculuyo_ihly).performClick()
        // The content URI of the external video with id 3.
        assertEquals("content://media/external/video/media/3", SpUtils.getString("CallPhoneVideo"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)

        val again = list(Robolectric.buildActivity(LocalVideoActivity::class.java).setup().get())
        // A new activity reads CallPhoneVideo back and marks only the row of id 3, at position 1.
        val marked = (0 until 3).map { again.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.lhzkh_ngxh).visibility == View.VISIBLE }
        assertEquals(listOf(false, true, false), marked)
    }

    @Test
    fun withoutTheChecksAPickOpensThePermissionScreen() {
        val activity = Robolectric.buildActivity(LocalVideoActivity::class.java).setup().get()
        list(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Without the checks the pick goes to PermissionSettingActivity and nothing is saved.
        assertEquals(PermissionSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("", SpUtils.getString("CallPhoneVideo"))
    }
}
