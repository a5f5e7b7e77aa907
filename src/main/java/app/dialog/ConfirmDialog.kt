/*
 * Shows a two-button confirmation dialog. One button only closes it; the other runs the caller's
 * Callback and then closes it. Listeners are bound in onCreate, so setCallback can be called
 * before or after the dialog is shown.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.xd.callshow.crazyflash.R

class ConfirmDialog(private val activity: Activity) : Dialog(activity, R.style.zehlqpg_ftjwao_oyvfty), View.OnClickListener {

    private var callback: Callback? = null

    /**
     * The callback fires before dismiss, and a null callback makes both buttons just close the
     * dialog.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.vixhmmo_blkwebw_kotb -> {
                dismiss()
            }
            R.id.yusldp_umwsvk -> {
                callback?.onClick()
                dismiss()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vkupo_bstiami_xzdg)
        // Back press or an outside touch closes the dialog without calling the callback.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        bindClickListeners()

    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.yusldp_umwsvk).setOnClickListener(this)
        findViewById<TextView>(R.id.vixhmmo_blkwebw_kotb).setOnClickListener(this)
    }


    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    interface Callback {
        fun onClick()
    }
}
