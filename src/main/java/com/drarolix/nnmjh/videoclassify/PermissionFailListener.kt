package com.drarolix.nnmjh.videoclassify

import com.widget.dialog.ConfirmDialog

class PermissionFailListener : ConfirmDialog.Linstener {
    /**
     * Empty handler: the confirm click triggers no follow-up action here.
     */
    override fun onClick() {}
}
