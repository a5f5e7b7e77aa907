/*
 * A dialog fragment asks the user for location permission through a confirm button, a cancel
 * button and a close icon. onStart sizes the window, and viewCreated attaches a click handler to
 * each of the three views. The result is reported through the optional
 * onLocationDialogClickListener, which the caller sets before showing; close and cancel both
 * report onCancel.
 */
package com.welnebex.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.xd.callshow.crazyflash.R

import app.util.common.DensityUtil.dpToPx

class RequestLocationPermissionDialog : BaseDialogFragment() {

    var onLocationDialogClickListener: OnLocationDialogClickListener? = null

    override fun getLayoutId(): Int =
        R.layout.dialog_request_location_permission2

    override fun onStart() {
        super.onStart()
        // The window's attributes object is edited and then assigned back so the window applies
        // the change; the later width assignment, 300 dp, is the one in effect.
        dialog?.window?.attributes?.apply {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = dpToPx(285f).toInt()
            width = dpToPx(300f).toInt()
            dialog?.window?.attributes = this
        }
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {

        requireView().findViewById<ImageView>(R.id.nchz_uhwo_ioml).setOnClickListener {
            onCloseClick(it)
        }

        requireView().findViewById<TextView>(R.id.tstp_liwnaym).setOnClickListener {
            onConfirmClick(it)
        }

        requireView().findViewById<TextView>(R.id.vibwujq_egqgq).setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onCancelClick(view: View) {
        // Dismissal uses the state-loss-tolerant variant, so it does not throw after the host has
        // saved its state; cancel and close dismiss before notifying, while confirm notifies
        // first.
        dismissAllowingStateLoss()
        onLocationDialogClickListener?.onCancel()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
        onLocationDialogClickListener?.onCancel()
    }

    private fun onConfirmClick(view: View) {
        onLocationDialogClickListener?.onConfirm()
        dismissAllowingStateLoss()
    }

    interface OnLocationDialogClickListener {
        /**
         * 用户点击确认的回调
         */
        fun onConfirm()

        /**
         * 用户点击取消或关闭的回调
         */
        fun onCancel()
    }

}
