/*
 * Creates the consent dialog, shows it at once and returns it so the caller can keep or dismiss
 * it.
 */
package com.xd.callshow.crazyflash.ui.splash

import android.app.Activity

/** Shows the consent dialog and hands the user's answer to the callback. */
object PermissionDialogHelper {
    interface Callback {
        fun onAgree()
        fun onDisagree()
    }

    fun show(activity: Activity, callback: Callback): PermissionDialog =
        PermissionDialog(activity, callback).apply { show() }
}
