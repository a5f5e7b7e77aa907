/*
 * Confirmation dialog for the two steps of account deletion. The type given at construction picks
 * the message, and a confirm runs the listener before the dialog closes.
 */
package com.welnebex.dialog

import android.content.Context
import android.widget.TextView
import com.xd.callshow.crazyflash.R

/** Account deletion: type 0 asks first, type 1 confirms once more. The listener runs on confirm. */
class UnRegisterAccountDialog(context: Context, private val type: Int) : BaseDialog(context) {
    private var listener: OnEventClick? = null

    interface OnEventClick {
        fun onEventClick()
    }

    fun setOnClickListen(listener: OnEventClick) {
        this.listener = listener
    }

    override val contentViewId: Int get() = R.layout.dialog_unregister_account

    override fun init() {
        // Any type other than 0 shows the second-confirmation text.
        findViewById<TextView>(R.id.unregister_message).text =
            if (type == 0) "注销账号后，账号下的所有信息将被清除且无法恢复，确定注销吗？" else "请再次确认：注销后将清空本机数据并退出应用"
        findViewById<TextView>(R.id.unregister_confirm).setOnClickListener {
            // Without a listener, confirm only closes the dialog.
            listener?.onEventClick()
            dismiss()
        }
        findViewById<TextView>(R.id.unregister_cancel).setOnClickListener { dismiss() }
    }
}
