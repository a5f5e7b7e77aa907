/*
 * Confirmation dialog for switching youth mode. init words its question from the state passed in
 * and loads a native ad into a frame. It also wires two buttons: one calls the listener's sure and
 * then dismisses, the other only dismisses. There is no enter or exit animation, and the width
 * scale is 0.8.
 */
package com.app.ui.youngmode

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.welnebex.dialog.BaseDialog
import app.util.common.requestNativeAd
import com.xd.callshow.crazyflash.R

class YoungModeDialog(context: Context, isOpenMode: Boolean) : BaseDialog(context) {

    /**
     * init casts this to Activity for the ad request, so the dialog must be built with an Activity
     * context.
     */
    private var tcontext: Context? = context
    override val contentViewId: Int = R.layout.dialog_qsn_mode
    var listener: OnSelectQuitListener? = null
    private var mIsOpenMode = isOpenMode


    interface OnSelectQuitListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    override fun init() {

        requestNativeAd(tcontext as Activity, findViewById<FrameLayout>(R.id.vcrvqf_ziyayb), 1)

        if (mIsOpenMode){
            findViewById<TextView>(R.id.xdbzag_psdij_mmxpyqk).text = "确认关闭青少年模式吗？"
        }else{
            findViewById<TextView>(R.id.xdbzag_psdij_mmxpyqk).text = "确认开启青少年模式吗？"
        }


        // The listener is optional; if none is set, confirming only dismisses the dialog.
        findViewById<TextView>(R.id.cldg_nxowwb).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.stytx_qaklf).setOnClickListener {
            dismiss()
        }
    }



    override fun setEnterAnim() = null

    override fun setExitAnim() = null

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
