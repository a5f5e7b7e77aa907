/*
 * Confirmation dialog for deleting a note. The dialog deletes nothing itself: a confirm runs the
 * OnDeleteListener, if one is set, and then closes.
 */
package com.telderix.main.notebook

import android.content.Context
import android.widget.TextView
import com.welnebex.dialog.BaseDialog
import com.xd.callshow.crazyflash.R

/** Asks before a note is deleted: confirm calls the listener, cancel only closes. */
class DeleteNotebookDialog(context: Context) : BaseDialog(context) {
    private var listener: OnDeleteListener? = null

    override val contentViewId: Int get() = R.layout.life_dialog_delete_notebook

    interface OnDeleteListener {
        fun delete()
    }

    fun setOnDeleteListener(listener: OnDeleteListener) {
        this.listener = listener
    }

    override fun init() {
        findViewById<TextView>(R.id.life_delete_confirm).setOnClickListener {
            // The listener runs before dismiss; with no listener set, confirm only closes the
            // dialog.
            listener?.delete()
            dismiss()
        }
        findViewById<TextView>(R.id.life_delete_cancel).setOnClickListener { dismiss() }
    }
}
