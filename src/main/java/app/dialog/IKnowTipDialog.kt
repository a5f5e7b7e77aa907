/*
 * Shows a dimmed dialog with no enter or exit animation, whose layout holds a native ad container.
 * init passes the activity and that container to requestNativeAd, then wires the single text
 * button to notify the optional listener and dismiss.
 */
package app.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.util.common.requestNativeAd
import com.welnebex.dialog.BaseDialog
import com.xd.callshow.crazyflash.R

class IKnowTipDialog(val activity: Activity) :
    BaseDialog(activity) {

    override val contentViewId: Int get() = layoutId

    override fun init() {
        requestNativeAd(activity, findViewById<FrameLayout>(R.id.ikmayif_rmejfn))

        findViewById<TextView>(R.id.wedwp_aans).setOnClickListener {
            // The listener is read only at click time, so setting it after the dialog is shown
            // still works; with none set, the tap just closes the dialog.
            listener?.onConfirm();
            dismiss()
        }

    }

    var listener: Listener? = null

    fun setConfirmListener(onClickListen: Listener) {
        this.listener = onClickListen
    }

    private val layoutId: Int = R.layout.dialog_i_know_tip

    override fun setEnterAnim(): Nothing? = null

    override fun setExitAnim(): Nothing? = null

    override fun getDimAmount(): Float = 0.8f

    interface Listener {
        fun onConfirm()
    }
}
