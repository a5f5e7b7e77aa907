/*
 * Shows a screen that switches a stored "youngMode" flag on or off. The button label is set from
 * the flag read at startup. Tapping the button opens a confirmation dialog. Only that dialog's
 * sure callback flips the flag, updates the label and saves the new value.
 */
package com.dramenia.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R
import app.util.common.SpUtils
import app.util.common.StatusBarHelper
import app.util.common.ViewClickHelper
import com.app.ui.youngmode.YoungModeDialog as ModeSwitchDialog

/**
 * 青少年模式
 */
class YoungModeActivity : BaseActivity() {
    /**
     * Holds the "youngMode" preference while the screen is open; it is read once in initView and
     * changed only inside the sure callback.
     */
    private var isOpenMode = false
    override fun setLayoutId(): Int {
        return R.layout.ac_young_mode
    }

    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {
        // 设置状态栏
        StatusBarHelper.setPadding(this, findViewById<RelativeLayout>(R.id.toolbar))
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<ImageView>(R.id.left_icon).setOnClickListener { finish() }

        isOpenMode = SpUtils.getBoolean("youngMode", false)

        // The label names the action a tap will perform, so an enabled mode shows 关闭 and a
        // disabled one shows 开启.
        if (isOpenMode) {
            findViewById<TextView>(R.id.button).text = "关闭"
        } else {
            findViewById<TextView>(R.id.button).text = "开启"
        }
        ViewClickHelper.setOnEventClick(
            findViewById<TextView>(R.id.button),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    // The dialog receives isOpenMode as it is at tap time, before any change.
                    val confirmDialog = ModeSwitchDialog(this@YoungModeActivity, isOpenMode)
                    confirmDialog.setOnSelectButtonListener(object : ModeSwitchDialog.OnSelectQuitListener {
                        override fun sure() {
                            // The label is chosen from the old value before the flip: if
                            // isOpenMode was false, the button now reads 关闭 and the flag becomes
                            // true.
                            if (!isOpenMode) {
                                findViewById<TextView>(R.id.button).text = "关闭"
                            } else {
                                findViewById<TextView>(R.id.button).text = "开启"
                            }
                            isOpenMode = !isOpenMode
                            // Saves the new value so the next launch of this screen starts from
                            // it.
                            SpUtils.put("youngMode", isOpenMode)
                        }
                    })
                    confirmDialog.show()
                }
            },
        )
    }
}
