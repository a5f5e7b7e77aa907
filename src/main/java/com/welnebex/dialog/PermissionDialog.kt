package com.welnebex.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.util.common.click
import app.util.common.requestNativeAd
import com.xd.callshow.crazyflash.R

/**
 * type picks the message set in init: values 1 to 5 each replace its text, while 0 or any other
 * value keeps the layout's own text.
 */
class PermissionDialog(private val mContext: Context, var type: Int = 0) : BaseDialog(mContext) {

    /**
     * Invoked only by the agree button; when null, agreeing just closes the dialog.
     */
    var onClickListen: OnClickListen? = null

    override val contentViewId: Int
        get() = R.layout.js_dialog_permission

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * Returning null from both animation hooks gives the dialog no enter or exit animation.
     */
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun init() {
        findViewById<TextView>(R.id.rxgk_azlhrk_qysxrnl).click {
            // The listener runs before dismiss, so it fires while the dialog is still showing.
            onClickListen?.onClick()
            dismiss()
        }

        // This button closes the dialog without notifying the listener.
        findViewById<TextView>(R.id.qacl_lsxoput_lpmsyve).click {
            dismiss()
        }


        when (type) {
            1 -> findViewById<TextView>(R.id.xdbzag_psdij_mmxpyqk).text =
                "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"

            2 -> findViewById<TextView>(R.id.xdbzag_psdij_mmxpyqk).text =
                "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"

            3 -> findViewById<TextView>(R.id.xdbzag_psdij_mmxpyqk).text =
                "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"

            4 -> findViewById<TextView>(R.id.xdbzag_psdij_mmxpyqk).text =
                "设置铃声需要获取存储权限和修改系统设置权限"

            5 -> findViewById<TextView>(R.id.xdbzag_psdij_mmxpyqk).text =
                mContext.resources?.getString(com.qq.e.R.string.app_name) + "请求访问您的照片与音视频，用于用户来电视频、铃声的播放和显示"
        }


        // mContext must be an Activity here, or the cast throws ClassCastException.
        requestNativeAd(
            mContext as Activity,
            findViewById<FrameLayout>(R.id.qwhhqz_cptksf_uslfdz),
            1
        )
    }


    /**
     * Same as assigning onClickListen directly; a later call replaces the earlier listener.
     */
    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClick()
    }

}
