/*
 * Shows a dialog built from dialog_phone_call_set at 0.8 width scale, with no enter or exit
 * animations. One view passes the confirm to the registered listener and then closes the dialog;
 * the other view only closes it.
 */
package com.telderix.call

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welnebex.dialog.BaseDialog
import com.xd.callshow.crazyflash.R

class PhoneCallSetDialog(context: Context) : BaseDialog(context) {
    var listener: OnSelectQuitListener? = null
    var tcontext: Context? = context
    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override val contentViewId: Int = R.layout.dialog_phone_call_set

    override fun init() {
        // Calls onConfirm before dismiss. With no listener set, the dialog just closes.
        findViewById<TextView>(R.id.sbqzorb_ogjlk).setOnClickListener { v: View ->
            listener?.onConfirm()
            dismiss()
        }
        findViewById<ImageView>(R.id.gawdt_jnaw).setOnClickListener { v: View ->
            dismiss()
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    /**
     * Callback for the confirm view. It is set through setOnSelectButtonListener or the public
     * listener property.
     */
    interface OnSelectQuitListener {
        fun onConfirm()
    }
}
