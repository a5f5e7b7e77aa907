package com.app.ui.youngmode

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.tools.util.ClickUtils
import com.tools.util.LayoutUtils
import com.tools.util.PreferenceHelper
import com.xd.callshow.crazyflash.R

class YoungModeActivity : BaseActivity() {

    /**
     * Mirrors the "youngMode" preference and is flipped only when the dialog's confirm button is
     * pressed.
     */
    private var isOpenMode = false

    override fun setLayoutId(): Int = R.layout.ac_young_mode

    override fun initView(savedInstanceState: Bundle?) {

        val llEmpty: RelativeLayout = findViewById(R.id.cqnruyp_vlmf)
        LayoutUtils.setPaddingSmart(this, llEmpty)
        LayoutUtils.darkMode(this, true)

        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener {
            finish()
        }

        // Defaults to off when the preference has never been saved.
        isOpenMode = PreferenceHelper.getInstance().getBoolean("youngMode", false)

        if (isOpenMode){
            findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp).text = "关闭"
        }else{
            findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp).text = "开启"
        }

        ClickUtils.doubleClick(findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Passes the state at click time, so the dialog asks about the opposite action.
                val youngModeDialog = YoungModeDialog(this@YoungModeActivity, isOpenMode).apply {
                     setOnSelectButtonListener(object : YoungModeDialog.OnSelectQuitListener{
                        // Button text shows the action available after toggling
                        override fun sure() {
                            if (!isOpenMode){
                                this@YoungModeActivity.findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp).text = "关闭"
                            }else{
                                this@YoungModeActivity.findViewById<TextView>(R.id.cjqiadf_bhth_hmfsp).text = "开启"
                            }
                            // Flip only after the label update, whose checks rely on the old
                            // value, then persist so the stored flag matches.
                            isOpenMode = !isOpenMode
                            PreferenceHelper.getInstance().put("youngMode", isOpenMode)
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
