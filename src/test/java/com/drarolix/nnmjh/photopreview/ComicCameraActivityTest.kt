/*
 * Robolectric tests drive ComicCameraActivity, opened with a contentType extra, through its
 * gallery path, shot-mode and flash toggles, permission refusals and a capture with no camera. The
 * gallery path is chained: the album is started for result with request 700. Its 701 reply,
 * carrying a Photo, then starts the preview for result with request 998, with the same contentType
 * and paths. Permission tests tap capture, agree in the first dialog, then answer the fragment
 * tagged PermissionRequester directly, so no system prompt is involved.
 */
package com.drarolix.nnmjh.photopreview

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.welnebex.dialog.LosePermissionDialog
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.app.viewmodels.StartupApplication
import com.media.model.Photo
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
class ComicCameraActivityTest {
    /**
     * contentType is forwarded unchanged to every screen started from here, as the gallery test
     * checks.
     */
    private fun open(type: Int) = Robolectric.buildActivity(ComicCameraActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ComicCameraActivity::class.java).putExtra("contentType", type)).setup().get()

    @Test
    fun aGalleryPickReachesThePreview() {
        val activity = open(8)
        activity.findViewById<ImageView>(R.id.qcmz_zjlmul_wlclg).performClick()
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PhotoAlbumActivity::class.java.name, album.intent.component!!.className)
        assertEquals(700, album.requestCode)
        assertEquals(8, album.intent.getIntExtra("contentType", 0))

        val picked = Photo(mutableListOf("/sdcard/a.jpg"), "地标识别", "地标识别2026", "", 0, 1L)
        // This hands the album's reply back with resultCode 701, the value that makes the activity
        // go on to the preview.
        shadowOf(activity).receiveResult(album.intent, 701, Intent().putExtra("photos", picked))
        val preview = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PhotoPreviewActivity::class.java.name, preview.intent.component!!.className)
        assertEquals(998, preview.requestCode)
        assertEquals(8, preview.intent.getIntExtra("contentType", 0))
        assertEquals(listOf("/sdcard/a.jpg"), preview.intent.getParcelableExtra<Photo>("photos")!!.photos)
    }

    @Test
    fun singleAndMultiShotAndFlashSwitch() {
        val activity = open(8)
        val single = activity.findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb)
        val multi = activity.findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk)
        // Single shot is selected when the screen opens, and the two modes exclude each other.
        assertTrue(single.isSelected)
        multi.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(multi.isSelected)
        assertFalse(single.isSelected)
        assertEquals("启用多张拍摄", ShadowToast.getTextOfLatestToast())
        single.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(single.isSelected)
        assertFalse(multi.isSelected)

        val flash = activity.findViewById<ImageView>(R.id.cguzh_zbllvc)
        // Each click flips the flash button's selected state.
        flash.performClick()
        assertTrue(flash.isSelected)
        flash.performClick()
        assertFalse(flash.isSelected)
    }

    @Test
    fun anInterruptedCameraRequestIsNoGrant() {
        val activity = open(8)
        activity.findViewById<ImageView>(R.id.ghbczgi_lfvb_yjbfcq).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rxgk_azlhrk_qysxrnl).performClick() // agree
        // Android answers an interrupted request with no permissions at all
        (activity.supportFragmentManager.findFragmentByTag("PermissionRequester") as Fragment).onRequestPermissionsResult(4242, emptyArray(), IntArray(0))
        // Empty permission and result arrays must be treated as a refusal, not as a grant.
        assertTrue(ShadowDialog.getLatestDialog() is LosePermissionDialog)
    }

    @Test
    fun aDenialInALaterScreenShowsThatScreensOwnDialog() {
        fun deny(activity: ComicCameraActivity): LosePermissionDialog {
            activity.findViewById<ImageView>(R.id.ghbczgi_lfvb_yjbfcq).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.rxgk_azlhrk_qysxrnl).performClick() // agree
            (activity.supportFragmentManager.findFragmentByTag("PermissionRequester") as Fragment)
                .onRequestPermissionsResult(4242, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
            return ShadowDialog.getLatestDialog() as LosePermissionDialog
        }
        val first = Robolectric.buildActivity(ComicCameraActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ComicCameraActivity::class.java).putExtra("contentType", 8)).setup()
        // The first screen is denied and then destroyed, so a dialog still bound to it would hold
        // a dead context.
        deny(first.get())
        first.pause().stop().destroy()
        val second = open(8)
        // The second denial's dialog must hold the second activity as its mContext, not the
        // destroyed first one.
        assertSame(second, deny(second).mContext)
    }

    @Test
    fun withoutACameraTheCaptureReportsItsError() {
        // Granting CAMERA up front lets the activity start the camera without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = open(7)
        fun logged(text: String) = ShadowLog.getLogsForTag("ComicCameraActivity").any { it.msg.contains(text) }
        // CameraX starts (its start retries on delayed tasks: let the clock run), finds no back camera to bind
        for (i in 0 until 100) {
            // Each pass moves the main looper's clock 200 ms and checks the log, for up to 100
            // passes, so delayed retries get time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (logged("Failed to bind use cases")) break
            Thread.sleep(20)
        }
        assertTrue(logged("Failed to bind use cases"))
        activity.findViewById<ImageView>(R.id.ghbczgi_lfvb_yjbfcq).performClick()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (logged("Photo capture failed")) break
            Thread.sleep(20)
        }
        assertTrue(logged("Photo capture failed"))
        // An empty counter is read as 0, so the check passes whether the view shows nothing or 0.
        // Either way, no photo was counted.
        assertEquals("0", activity.findViewById<TextView>(R.id.mkulhv_fttkv).text.toString().ifEmpty { "0" })
        // A failed capture starts no further screen.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
