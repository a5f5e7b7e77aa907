/*
 * Shows a dimmed permission prompt with no enter or exit animation. Its title and message are
 * chosen by tipType, and it holds a native ad container. init requests the ad, rewrites the texts
 * and wires two buttons: one only dismisses, the other calls onConfirm on the listener and then
 * dismisses.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.util.common.requestNativeAd
import com.welnebex.dialog.BaseDialog
import com.xd.callshow.crazyflash.R

// tipType: 1 camera, 2 storage, 3 location, 4 device info
class PermissionTipDialog2 (context: Context, var tipType: Int) :
    BaseDialog(context) {
    var listener: Listener? = null

    /**
     * init casts this to Activity, so the dialog must be built with an Activity context or init
     * throws ClassCastException.
     */
    var ownerContext: Context? = context

    override val contentViewId: Int get() = layoutId

    private val layoutId: Int = R.layout.qt_dialog_permission_tip_wm

    override fun setEnterAnim(): Nothing? = null

    override fun setExitAnim(): Nothing? = null

    override fun getDimAmount(): Float = 0.8f

    fun setConfirmListener(listener: Listener?) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        requestNativeAd(ownerContext as Activity, findViewById<FrameLayout>(R.id.ikmayif_rmejfn), 1)

        // Any tipType outside 1 to 4 leaves the layout's own title and message unchanged.
        if (tipType == 1) {
            findViewById<TextView>(R.id.mqoc_avsfs_pnsn).text = "温馨提示"
            findViewById<TextView>(R.id.bukg_covlr).text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"

        } else if (tipType == 2) {
            findViewById<TextView>(R.id.mqoc_avsfs_pnsn).text = "温馨提示"
            findViewById<TextView>(R.id.bukg_covlr).text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"

        } else if (tipType == 3) {
            findViewById<TextView>(R.id.mqoc_avsfs_pnsn).text = "温馨提示"
            findViewById<TextView>(R.id.bukg_covlr).text = "需要访问您的“定位权限”，基于您的位置信息提供打卡水印设置，请开启权限"

        } else if (tipType == 4) {
            findViewById<TextView>(R.id.mqoc_avsfs_pnsn).text = "温馨提示"
            // The message begins with the app name read through ownerContext; if ownerContext were
            // null, the template would print the text "null".
            findViewById<TextView>(R.id.bukg_covlr).text = "${ownerContext?.resources?.getString(com.qq.e.R.string.app_name)}需要获取您的设备信息权限,用于读取设备号码，保证您的图片、音视频在手机上正常使用"

        }

        findViewById<TextView>(R.id.sgwj_webfeee).setOnClickListener {
            onDismissClick()
        }
        findViewById<TextView>(R.id.cldg_nxowwb).setOnClickListener {
            onConfirmClick()
        }
    }

    private fun onDismissClick() {
        dismiss()
    }

    /**
     * The listener runs before dismiss, so its work starts while the dialog is still open.
     */
    private fun onConfirmClick() {
        listener?.onConfirm()
        dismiss()
    }

    interface Listener {
        fun onConfirm()
    }


}
