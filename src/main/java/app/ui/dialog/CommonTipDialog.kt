/*
 * Shows a modal tip with an optional title, a message, a confirm button and an optional cancel
 * button, plus a slot filled with a native ad. The constructor values are stored, and init binds
 * them to the views and wires both buttons. Each button runs its listener, if one is set, and then
 * dismisses the dialog. Listeners can be set through the public properties or the setter methods,
 * which do the same thing.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.util.common.requestNativeAd
import com.welnebex.dialog.BaseDialog
import com.xd.callshow.crazyflash.R

// Common tip dialog
class CommonTipDialog(
    context: Context, // Context
    title: String,        // Title
    content: String,      // Content
    private var showCancelButton: Boolean = true,// Whether to display cancellation button
    private val confirmText: String? = null      // Confirm button text
) : BaseDialog(context) {

    /**
     * Either listener may stay null, and the click handler then only dismisses.
     */
    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null
    /**
     * This is kept so initViews can cast it to Activity for CommonUtils.
     */
    private val context: Context = context
    private val title: String? = title
    private val content: String? = content

    override val contentViewId: Int = R.layout.dialog_common_tip // Layout of xml used

    override fun init() {
        findViewById<TextView>(R.id.stytx_qaklf).setOnClickListener(::onCancelClick)
        findViewById<TextView>(R.id.rwkfgt_wkck).setOnClickListener(::onConfirmClick)
        // Set title to visible only if it is not empty
        if (title.isNullOrEmpty()) {
            // A null or empty title hides the title view rather than leaving it blank.
            findViewById<TextView>(R.id.ahhnsnr_loegsu).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.ahhnsnr_loegsu).text = title
        }
        // A null content leaves the message view as the layout defines it.
        if (content != null) {
            findViewById<TextView>(R.id.xdbzag_psdij_mmxpyqk).text = content
        }

        // Setting whether the cancel button is displayed
        if (!showCancelButton) {
            findViewById<TextView>(R.id.stytx_qaklf).visibility = View.GONE
        }
        if (confirmText != null) {
            findViewById<TextView>(R.id.rwkfgt_wkck).text = confirmText
        }
        val frameLayout = findViewById<FrameLayout>(R.id.ikmayif_rmejfn)
        // The cast needs the dialog to be built with an Activity context, and any other Context
        // throws ClassCastException here.
        requestNativeAd(context as Activity, frameLayout)
    }

    fun onCancelClick(view: View) {
        if (cancelListener != null) {
            // The listener runs before dismiss, so it sees the dialog still open.
            cancelListener!!.onClick()
        }
        dismiss()
    }

    fun onConfirmClick(view: View) {
        if (confirmListener != null) {
            confirmListener!!.onClick()
        }
        dismiss()
    }

    fun setCancelClickListener(onClickListen: CancelListener) {
        cancelListener = onClickListen
    }

    fun setConfirmClickListener(onClickListen: ConfirmListener) {
        confirmListener = onClickListen
    }

    fun setTip(tip: String) {
        val textView = findViewById<TextView>(R.id.xdbzag_psdij_mmxpyqk)
        textView.text = tip
    }

    /**
     * Only the text changes, so a title view hidden in init for an empty title stays hidden.
     */
    fun setTitle(title: String) {
        val textView = findViewById<TextView>(R.id.ahhnsnr_loegsu)
        textView.text = title
    }

    override fun getBackgroundDrawable(): Nothing? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getAnimationStyle(): Nothing? {
        return null
    }

    interface CancelListener {
        fun onClick()
    }

    interface ConfirmListener {
        fun onClick()
    }
}
