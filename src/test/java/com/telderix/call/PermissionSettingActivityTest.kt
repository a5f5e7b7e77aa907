/*
 * Tests PermissionSettingActivity, which shows four rows, each with an on/off label, and a title
 * counting the rows still off. Before each test write-settings is turned off so that the count
 * starts at four. The tests then grant access through the shadow application, app-ops and
 * ShadowSettings, and check the labels and the count. They read these either on the same activity
 * after a click or on a freshly built one.
 */
package com.telderix.call

import android.Manifest
import android.app.AppOpsManager
import android.app.role.RoleManager
import android.os.Process
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welnebex.dialog.LosePermissionDialog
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
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionSettingActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The permissions behind the keep-running row, in the order the request result is reported.
     */
    private val running = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ANSWER_PHONE_CALLS)

    /** Robolectric lets every app write settings; take that away so all four start off. */
    @Before
    fun noWriteSettings() {
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
    }

    private fun text(activity: PermissionSettingActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun eachRowShowsItsStateAndTheKeepRunningRowAsksForThePhonePermissions() {
        val activity = Robolectric.buildActivity(PermissionSettingActivity::class.java).setup().get()
        // All four rows are off, so the count is 4.
        assertEquals("4项", text(activity, R.id.tv_title))
        assertEquals("去开启", text(activity, R.id.tv_running_normally_state))

        // Granted before the click, so the row turns on without a request result being delivered.
        shadowOf(app).grantPermissions(*running)
        activity.findViewById<View>(R.id.ll_running_normally_root).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sbqzorb_ogjlk).performClick()
        assertEquals("已开启", text(activity, R.id.tv_running_normally_state))
        // The on state also selects the label view.
        assertTrue(activity.findViewById<TextView>(R.id.tv_running_normally_state).isSelected)
        // One row is on, so the count drops to 3.
        assertEquals("3项", text(activity, R.id.tv_title))
    }

    @Test
    fun aDeniedPermissionShowsTheLostPermissionDialog() {
        val activity = Robolectric.buildActivity(PermissionSettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_running_normally_root).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sbqzorb_ogjlk).performClick()
        // Permission requests go through a fragment tagged PermissionRequester; here it is handed
        // all four as denied, with code 4242.
        val asking = activity.supportFragmentManager.findFragmentByTag("PermissionRequester") as Fragment
        asking.onRequestPermissionsResult(4242, running, IntArray(running.size) { PackageManager.PERMISSION_DENIED })
        // A denial shows LosePermissionDialog and leaves the row off.
        assertTrue(ShadowDialog.getLatestDialog() is LosePermissionDialog)
        assertEquals("去开启", text(activity, R.id.tv_running_normally_state))
    }

    @Test
    fun enableAllAsksForEveryMissingOneAndTheCountFollowsTheGrants() {
        val activity = Robolectric.buildActivity(PermissionSettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_set_permission).performClick()
        // Drains every activity started for a result into a set of actions. The sequence stops
        // when the shadow returns null.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }.map { it.action }.toSet()
        // Three system screens are requested, for the dialer role, overlay drawing and write
        // settings, and PhoneCallSetDialog is shown as well.
        assertEquals(setOf(RoleManager.ACTION_REQUEST_ROLE, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_MANAGE_WRITE_SETTINGS), started)
        assertTrue(ShadowDialog.getLatestDialog() is PhoneCallSetDialog)

        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // A new activity is built to read the state after the grants.
        val again = Robolectric.buildActivity(PermissionSettingActivity::class.java).setup().get()
        assertEquals("已开启", text(again, R.id.tv_modify_incoming_call_ring_state))
        assertEquals("已开启", text(again, R.id.tv_displaying_incoming_call_video_state))
        assertEquals("去开启", text(again, R.id.tv_replace_incoming_call_interface_state))
        // The ring and video rows are on while the interface and keep-running rows are off, which
        // leaves 2.
        assertEquals("2项", text(again, R.id.tv_title))
    }
}
