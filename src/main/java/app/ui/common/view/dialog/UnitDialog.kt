/*
 * Builds and shows a new AlertDialog item list on every show call. A tap sends that item's
 * position in options to the listener, then dismisses.
 */
package app.ui.common.view.dialog

import android.app.AlertDialog
import android.content.Context

/** A single-choice list dialog with a title; reports the index of the chosen option. */
class UnitDialog(private val context: Context, private val options: List<String>, private val title: String) {
    interface OnSelectListener {
        fun onSelect(which: Int)
    }

    private var listener: OnSelectListener? = null

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(context).setTitle(title)
            .setItems(options.toTypedArray()) { dialog, which ->
                listener?.onSelect(which)
                // With no listener set, a tap only closes the dialog. Back or outside taps close
                // it without calling onSelect.
                dialog.dismiss()
            }.show()
    }
}
