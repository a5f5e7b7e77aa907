/*
 * Opens the system details page of this app, found through a package-scheme uri built from the
 * activity's own package name.
 */
package com.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionSettings {
    /** Opens this app's page in the system settings, where denied permissions can be granted. */
    @JvmStatic
    fun openSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", activity.packageName, null))
        )
    }
}
