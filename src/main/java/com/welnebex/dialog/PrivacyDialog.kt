/*
 * Shows a confirmation dialog for withdrawing privacy consent: init requests a native ad into a
 * frame container, wires the confirm and cancel buttons, and builds the explanatory text with the
 * app name inserted three times. The caller registers an OnClickListen through setSureListen;
 * confirming calls it and then dismisses, while cancelling only dismisses.
 */
package com.welnebex.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.util.common.click
import app.util.common.requestNativeAd
import com.brivono.city2.TextBuilder
import com.xd.callshow.crazyflash.R

/** Asks the user to confirm revoking consent to the privacy policy and user agreement. */
class PrivacyDialog(val activity: Activity) : BaseDialog(activity) {

    /**
     * Stays null until setSureListen is called, and while null, confirming only closes the dialog.
     */
    var onClickListen: OnClickListen? = null

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun init() {
        requestNativeAd(activity, findViewById<FrameLayout>(R.id.ikmayif_rmejfn), 1)

        //确认删除
        findViewById<TextView>(R.id.rxgk_azlhrk_qysxrnl).click {
            // The listener runs before dismiss, so it is invoked while the dialog is still
            // showing.
            onClickListen?.onConfirm()
            dismiss()
        }
        //取消
        findViewById<TextView>(R.id.qacl_lsxoput_lpmsyve).click { dismiss() }
        //内容
        TextBuilder.from(findViewById(R.id.xdbzag_psdij_mmxpyqk))
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(R.string.app_name))
            .append("的服务。确定撤销?")
            .build()
    }

    override val contentViewId: Int
        get() = R.layout.dialog_delete_user

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    /**
     * Only callback this dialog exposes; cancelling reports nothing to the caller.
     */
    interface OnClickListen {
        fun onConfirm()
    }
}
