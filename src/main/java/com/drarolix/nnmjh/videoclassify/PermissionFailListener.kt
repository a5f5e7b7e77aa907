/*
 * A permission dialog callback whose click runs nothing further.
 */
package com.drarolix.nnmjh.videoclassify

import app.dialog.PermissionDialog

class PermissionFailListener : PermissionDialog.Callback {
    override fun onClick() {}
}
