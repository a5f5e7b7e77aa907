/*
 * Toggles a stored youth-mode flag. On open it reads the boolean under "youngMode" (default false)
 * from SpUtils and labels the button with the action it offers: 关闭 when on, 开启 when off. Tapping
 * the button opens YoungModeDialog with the current state. Only the dialog's sure callback flips
 * the flag, relabels the button and saves the value, so cancelling changes nothing.
 */
package com.app.ui.youngmode

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.main.base.BaseActivity
import app.util.common.ViewClickHelper
import app.util.common.StatusBarHelper
import app.util.common.SpUtils
import com.xd.callshow.crazyflash.R

class YoungModeActivity : BaseActivity() {

    /**
     * Mirrors the persisted value. It is loaded in initView and kept in step with SpUtils on each
     * confirm.
     */
    private var isOpenMode = false

    override fun setLayoutId(): Int = R.layout.ac_young_mode

    override fun initView(savedInstanceState: Bundle?) {

        val llEmpty: RelativeLayout = findViewById(R.id.cqnruyp_vlmf)
        StatusBarHelper.setPadding(this, llEmpty)
        StatusBarHelper.setLightStatusBar(this, true)

        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener {
            finish()
        }

        isOpenMode = SpUtils.getBoolean("youngMode", false)

        if (isOpenMode){
            findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp).text = "关闭"
        }else{
            findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp).text = "开启"
        }

        ViewClickHelper.setOnEventClick(findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp), object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // The dialog receives the state at tap time, so its question is worded from the
                // value before the toggle.
                val youngModeDialog = YoungModeDialog(this@YoungModeActivity, isOpenMode).apply {
                     setOnSelectButtonListener(object : YoungModeDialog.OnSelectQuitListener{
                        // Button text shows the action available after toggling
                        override fun sure() {
                            // The label is chosen from the old value before flipping. For example,
                            // false (off) becomes on, so the button then offers 关闭.
                            if (!isOpenMode){
                                this@YoungModeActivity.findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp).text = "关闭"
                            }else{
                                this@YoungModeActivity.findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp).text = "开启"
                            }
                            isOpenMode = !isOpenMode
                            // Saved after flipping, so the stored value is the new state and the
                            // next launch shows the matching label.
                            SpUtils.put("youngMode", isOpenMode)
                        }

                    })
                }
                youngModeDialog.show()
            }
        })
    }


    override fun initData() {
    }
}
