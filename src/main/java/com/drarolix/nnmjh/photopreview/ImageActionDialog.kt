/*
 * Shows a record's name and formatted time with crop and rotate buttons, and reports the chosen
 * action code to the Callback.
 */
package com.drarolix.nnmjh.photopreview

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import app.util.common.DateUtil
import com.xd.callshow.crazyflash.R

/** The preview's image actions for one record (its name and time): crop (0) or rotate (1). */
class ImageActionDialog(activity: Activity, private val time: Long, private val name: String?) : Dialog(activity) {
    interface Callback {
        fun onAction(action: Int)
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * The layout and listeners are set inside show, so the name and time are filled in each time
     * the dialog opens.
     */
    override fun show() {
        setContentView(R.layout.dialog_image_action)
        findViewById<TextView>(R.id.tv_action_name).text = name
        findViewById<TextView>(R.id.tv_action_time).text = DateUtil.formatTime(time)
        // The dialog is dismissed before the callback runs, so the action starts with the dialog
        // already closed.
        findViewById<TextView>(R.id.tv_action_crop).setOnClickListener { dismiss(); callback?.onAction(0) }
        findViewById<TextView>(R.id.tv_action_rotate).setOnClickListener { dismiss(); callback?.onAction(1) }
        super.show()
    }
}
