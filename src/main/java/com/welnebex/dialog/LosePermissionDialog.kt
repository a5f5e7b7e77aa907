/*
 * Shows a dialog telling the user that a permission is unavailable and which system settings path
 * enables it, with the text picked by the numeric code passed in. The overrides give BaseDialog
 * the layout, a width scale of 0.8 and no enter or exit animation. init fills the title and
 * guidance TextViews, then wires two buttons. Register the callback through setOnDeleteListener
 * before the dialog is shown; only the confirming button calls it, and then the dialog closes.
 */
package com.welnebex.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.xd.callshow.crazyflash.R

import app.util.common.click

class LosePermissionDialog(context: Context, var code: Int) : BaseDialog(context) {

    override val contentViewId: Int get() = R.layout.dialog_lose_permissions

    override fun setWidthScale(): Float = 0.8f

    private var onClickListener: OnClickListener? = null

    var mContext: Context? = context

    interface OnClickListener {
        fun onClick()
    }

    fun setOnDeleteListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        // Codes 1 to 5 cover camera, storage, location, SMS sending and storage again, so codes 2
        // and 5 show identical text; any other code leaves both TextViews as the layout defines
        // them.
        when (code) {
            1 -> {
                findViewById<TextView>(R.id.wokrnrc_kbhm).text = "无法使用相机"
                // The app_name resource is spliced into the settings path; if mContext has been
                // set to null, the template prints "null" in its place.
                findViewById<TextView>(R.id.xtenza_jelglee_qafngun).text =
                    "在【设置】>【应用程序】>【${mContext?.resources?.getString(com.qq.e.R.string.app_name)}】>【权限】>【相机】中启用照相机"
            }

            2 -> {
                findViewById<TextView>(R.id.wokrnrc_kbhm).text = "无法使用存储权限"
                findViewById<TextView>(R.id.xtenza_jelglee_qafngun).text =
                    "在【设置】>【应用程序】>【${mContext?.resources?.getString(com.qq.e.R.string.app_name)}】>【权限】>【存储】中启用照片存储权限"
            }

            3 -> {
                findViewById<TextView>(R.id.wokrnrc_kbhm).text = "无法使用位置权限"
                findViewById<TextView>(R.id.xtenza_jelglee_qafngun).text =
                    "在【设置】>【应用程序】>【${mContext?.resources?.getString(com.qq.e.R.string.app_name)}】>【权限】>【位置】中启用位置权限"
            }

            4 -> {
                findViewById<TextView>(R.id.wokrnrc_kbhm).text = "无法使用发短信权限"
                findViewById<TextView>(R.id.xtenza_jelglee_qafngun).text =
                    "在【设置】>【应用程序】>【${mContext?.resources?.getString(com.qq.e.R.string.app_name)}】>【权限】>【信息】> 启用发送短信"
            }

            5 -> {
                findViewById<TextView>(R.id.wokrnrc_kbhm).text = "无法使用存储权限"
                findViewById<TextView>(R.id.xtenza_jelglee_qafngun).text =
                    "在【设置】>【应用程序】>【${mContext?.resources?.getString(com.qq.e.R.string.app_name)}】>【权限】>【存储】中启用照片存储权限"
            }
        }
        // The listener runs before dismiss, so the callback executes while the dialog is still
        // showing.
        findViewById<TextView>(R.id.omsgfjm_lbuljf_wbao).click {
            onClickListener?.onClick()
            dismiss()
        }
        findViewById<TextView>(R.id.iiibwi_ogqrrin_owmzwyw).click {
            dismiss()
        }
    }
}
