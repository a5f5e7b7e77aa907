/*
 * Supplies a permission dialog callback whose click does nothing at all.
 */
package com.telderix.call

import app.dialog.PermissionDialog

class PermissionDialogEmptyCallback : PermissionDialog.Callback {
    override fun onClick() {
    }
}
