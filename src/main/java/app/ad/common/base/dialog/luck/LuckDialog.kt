/*
 * Shows the dialog_luck layout as a BaseDialog and sends its two button taps to the single
 * listener set through setListener.
 */
package app.ad.common.base.dialog.luck

import android.app.Activity
import android.widget.TextView
import app.util.common.click
import com.welnebex.dialog.BaseDialog
import com.xd.callshow.crazyflash.R

/** Offers a reward video: "watch" calls onClick, "close" onClose; both dismiss. */
class LuckDialog(activity: Activity) : BaseDialog(activity) {
    interface LuckDialogListener {
        fun onClose()
        fun onClick()
    }

    private var listener: LuckDialogListener? = null

    fun setListener(listener: LuckDialogListener) {
        this.listener = listener
    }

    override val contentViewId: Int = R.layout.dialog_luck

    override fun init() {
        // Each button calls the listener before dismiss, so with no listener set a tap only closes
        // the dialog.
        findViewById<TextView>(R.id.luck_watch).click { listener?.onClick(); dismiss() }
        findViewById<TextView>(R.id.luck_close).click { listener?.onClose(); dismiss() }
    }
}
