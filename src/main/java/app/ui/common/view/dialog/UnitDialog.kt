package app.ui.common.view.dialog

import android.app.AlertDialog
import android.content.Context

/** A titled list of options; a tap reports the option's index and closes the dialog. */
class UnitDialog(private val context: Context, private val options: List<String>, private val title: String) {
    private var listener: OnSelectListener? = null

    interface OnSelectListener {
        fun onSelect(which: Int)
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(context).setTitle(title)
            .setItems(options.toTypedArray()) { dialog, which -> listener?.onSelect(which); dialog.dismiss() }
            .show()
    }
}
