/*
 * Shows a permission prompt with a native ad in its ad container and a message chosen by the type
 * given at construction. init requests the ad, wires the confirm and cancel views, then writes the
 * tip text through updateTip. Confirming notifies the registered PermissionListener before the
 * dialog closes.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.welnebex.dialog.BaseDialog
import com.xd.callshow.crazyflash.R
import app.util.common.requestNativeAd

/**
 * 权限提示弹窗
 */
class PermissionTipDialog(
    context: Context,
    type: Int
) : BaseDialog(context) {

    private var dialogContext: Context? = context
    private var permissionType = type
    
    var permissionListener: PermissionListener? = null

    override val contentViewId: Int get() {
        return R.layout.dialog_permission_tip_show
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun init() {
        // The context passed in must be an Activity; any other Context makes this cast throw a
        // ClassCastException.
        val activity = dialogContext as Activity
        val adLayout = findViewById<FrameLayout>(R.id.ikmayif_rmejfn)
        requestNativeAd(
            activity,
            adLayout,
            1
        )
        
        // Confirm notifies the listener first and then dismisses; with no listener set it only
        // dismisses.
        findViewById<TextView>(R.id.cldg_nxowwb).setOnClickListener {
            permissionListener?.onConfirm()
            dismiss()
        }
        
        findViewById<TextView>(R.id.stytx_qaklf).setOnClickListener {
            dismiss()
        }
        
        updateTip(permissionType)
    }

    fun setOnPermissionListener(listener: PermissionListener?) {
        permissionListener = listener
    }

    fun updateTip(type: Int) {
        // Returns quietly if the tip view is absent. Type 0 selects the storage message; every
        // other value selects the camera message.
        val tipTv = findViewById<TextView?>(R.id.bvsvggu_obbqfgy) ?: return
        tipTv.text = if (type == 0) "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限" 
                     else "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
    }
    
    interface PermissionListener {
        fun onConfirm()
    }
}
