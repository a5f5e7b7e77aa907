/*
 * Checks and requests the settings a call show needs. Each check reads the current system state,
 * so callers run it again after the user returns instead of caching it. The open methods return at
 * once when their check already passes. Otherwise they start a system screen for result under
 * their own request code, which the caller's onActivityResult compares to tell the screens apart.
 */
package common.utils.core

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat

/**
 * The four checks a call show needs, one per row of PermissionSettingActivity: this app is the
 * default phone app (it replaces the incoming-call screen), it may draw over other apps (the video
 * over the ringing screen), it may write system settings (the ringtone), and it holds the phone
 * permissions that keep it running through a call. checkPermission is all four.
 */
object PermissionHelper {
    const val REQUEST_CODE_REPLACE_INTERFACE = 1102
    const val REQUEST_CODE_RING = 1103

    fun isReplaceInterfaceEnabled(context: Context): Boolean {
        // A missing telecom service counts as not being the default phone app.
        val telecom = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager? ?: return false
        return context.packageName == telecom.defaultDialerPackage
    }

    /**
     * Before Android 6 these permissions are granted at install, so both checks report true there.
     */
    fun isModifyRingEnabled(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    fun isWriteSettingsGranted(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)

    /**
     * ANSWER_PHONE_CALLS exists only from Android 8, so older releases check just the other two.
     */
    fun runningPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS)
        } else {
            arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
        }

    fun isRunningKeepEnabled(context: Context): Boolean = runningPermissions().all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun checkPermission(context: Context): Boolean =
        isReplaceInterfaceEnabled(context) && isModifyRingEnabled(context) &&
                isWriteSettingsGranted(context) && isRunningKeepEnabled(context)

    /** Asks to become the default phone app (the dialer role from Android 10). */
    fun openReplaceInterfaceSetting(activity: Activity) {
        // Returning early keeps the role screen from opening when nothing would change.
        if (isReplaceInterfaceEnabled(activity)) return
        // Starting the screen can throw when no activity handles the intent; the exception is only
        // printed, and nothing opens.
        try {
            // From Android 10 the dialer role request takes the place of the change-default-dialer
            // intent.
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                (activity.getSystemService(Context.ROLE_SERVICE) as RoleManager).createRequestRoleIntent(RoleManager.ROLE_DIALER)
            } else {
                Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                    .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.packageName)
            }
            activity.startActivityForResult(intent, REQUEST_CODE_REPLACE_INTERFACE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Opens the "draw over other apps" page of this app. */
    fun openRingSetting(activity: Activity) {
        if (isModifyRingEnabled(activity)) return
        try {
            // The package URI opens this app's overlay page directly instead of the list of all
            // apps.
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
            activity.startActivityForResult(intent, REQUEST_CODE_RING)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
