package com.dramenia.ui

import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.config.kit.AgreementConfig
import app.dialog.kit.VersionDialog
import app.ui.kit.AppUtil
import app.ui.kit.SpUtil
import app.ui.kit.StatusBarHelper
import app.ui.kit.ViewClickHelper
import app.util.AgreementStatus
import app.util.kit.DialogHelper
import com.androidx.utils.PlateInsideActivityUtil
import com.main.core.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.welnebex.dialog.PrivacyDialog
import com.welnebex.dialog.UnRegisterAccountDialog
import com.xd.callshow.crazyflash.R
import kotlinx.coroutines.Job

class AccountSettingsActivity : BaseActivity() {
    private var unRegistAccountDialog: UnRegisterAccountDialog? = null
    private var unRegistAccountDialogTwo: UnRegisterAccountDialog? = null
    /**
     * Bound to the main looper, so delayed tasks run on the UI thread, where the toast and the
     * activity pops belong.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var deleteUserDialog: PrivacyDialog? = null
    private var launch1: Job? = null
    private var versionDialog: VersionDialog? = null
    /**
     * Kept as one Runnable instance so it can be queued on mHandler and dropped again with the
     * handler's other posts.
     */
    private val mGoUnlockTask = Runnable {
        logoutAndExit()
    }

    /**
     * Persisted state is reset before the activity stack is popped, so nothing reopened later
     * reads the old permission, city or agreement values.
     */
    private fun logoutAndExit() {
        // Clears every pending post on this handler, so a second delayed task queued by confirming
        // the dialog again does not run after the stack is already popped.
        mHandler.removeCallbacksAndMessages(null)
        SpUtil.putLong("permission", 0L)
        SpUtil.putValue("city_manager", "")
        AgreementStatus.saveAgreed(false)
        PlateInsideActivityUtil.getInstance().popAllActivity()
    }

    /**
     * The handler and the coroutine job are released here, so neither a pending logout nor launch1
     * runs after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        SpUtil.putValue("isFirst", true)
        mHandler.removeCallbacksAndMessages(null)
        launch1?.cancel()
    }

    override fun setLayoutId(): Int {
        return R.layout.hc_activity_protect
    }

    private fun onBackClick(view: View) {
        finish()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        findViewById<ImageView>(R.id.sqpmo_zyjl).setOnClickListener(View.OnClickListener { view -> onBackClick(view) })
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtil.putValue("isFirst", true)
        SpUtil.putValue("isFirstSunSay", true)
        val rlBar = findViewById<RelativeLayout>(R.id.ngnsy_hjjt_tyneo)
        //根据状态栏高度显示
        StatusBarHelper.adaptToStatusBar(this, rlBar)
        findViewById<TextView>(R.id.oauhfo_tjndjp).text = "V " + AppUtil.versionName()
        val disclaimer = findViewById<FrameLayout>(R.id.ikmayif_rmejfn)
        DialogHelper.setRipple(this, disclaimer)
        val hoverView = findViewById<TextView>(R.id.aoja_hiteamy)
        hoverView.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        ViewClickHelper.setOnClick(
            findViewById(R.id.aoja_hiteamy),
            object : ViewClickHelper.OnEventClick {
                override fun onEventClick() {
                    DialogHelper.runAction(this@AccountSettingsActivity, ClickAction1(this@AccountSettingsActivity))
                }
            })
        val appAbout = findViewById<RelativeLayout>(R.id.hgdqdb_pgyd_amizzv)
        ViewClickHelper.setOnClick(appAbout, object : ViewClickHelper.OnEventClick {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@AccountSettingsActivity, "gywm")
                DialogHelper.runAction(this@AccountSettingsActivity, ClickAction2(this@AccountSettingsActivity))
            }
        })

        val privacy = findViewById<FrameLayout>(R.id.ikmayif_rmejfn)
        DialogHelper.setRipple(this, privacy)
        // The toggle starts from the stored agreement flag, not from a layout default.
        findViewById<ImageButton>(R.id.oibeezl_vmwbd_kgzuo)
            .setSelected(AgreementConfig.getInstance().readAgreed())
        // ClickAction3 runs before the flip below, so it runs while the button still shows the
        // pre-click state.
        DialogHelper.setToggle(findViewById(R.id.oibeezl_vmwbd_kgzuo)) {
            DialogHelper.runAction(this, ClickAction3)
            val isWifiAuto = findViewById<ImageButton>(R.id.oibeezl_vmwbd_kgzuo).isSelected
            findViewById<ImageButton>(R.id.oibeezl_vmwbd_kgzuo)
                .setSelected(!isWifiAuto)
            // The stored agreement is written from the button's new state, so the two stay in step
            // after each toggle.
            AgreementConfig.getInstance().setAgreed(findViewById<ImageButton>(R.id.oibeezl_vmwbd_kgzuo).isSelected)
        }

        val privacyAgreement = findViewById<RelativeLayout>(R.id.lyedli_iuxb)
        ViewClickHelper.setOnClick(privacyAgreement,
            object : ViewClickHelper.OnEventClick {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@AccountSettingsActivity, "ysxy")
                    DialogHelper.runAction(this@AccountSettingsActivity, ClickAction4(this@AccountSettingsActivity))
                }
            })

        val userAgreement = findViewById<RelativeLayout>(R.id.dxpxy_gkps)
        ViewClickHelper.setOnClickDelayed(userAgreement,
            object : ViewClickHelper.OnEventClick {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@AccountSettingsActivity, "yhxy")
                    DialogHelper.runAction(this@AccountSettingsActivity, ClickAction5(this@AccountSettingsActivity))
                }
            }, 1)

        val account = findViewById<RelativeLayout>(R.id.ncjdoy_vwqpvjq_rlgyz)
        ViewClickHelper.setOnClick(account, object : ViewClickHelper.OnEventClick {
            override fun onEventClick() {
                DialogHelper.runAction(this@AccountSettingsActivity, ClickAction6(this@AccountSettingsActivity))
            }
        })
        val accelerate = findViewById<RelativeLayout>(R.id.odsss_wwsait_icpevgc)
        ViewClickHelper.setOnClick(accelerate, object : ViewClickHelper.OnEventClick {
            override fun onEventClick() {
                DialogHelper.runAction(this@AccountSettingsActivity, ClickAction7(this@AccountSettingsActivity))
            }
        })
        val permission = findViewById<RelativeLayout>(R.id.ntjmo_fqemq)
        ViewClickHelper.setOnClick(permission, object : ViewClickHelper.OnEventClick {
            override fun onEventClick() {
                DialogHelper.runAction(this@AccountSettingsActivity, ClickAction8(this@AccountSettingsActivity))
            }
        })
        //意见反馈
        val feedback = findViewById<RelativeLayout>(R.id.ouea_fplvbce)
        ViewClickHelper.setOnClickDelayed(feedback, object : ViewClickHelper.OnEventClick {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@AccountSettingsActivity, "yjfk")
                DialogHelper.runAction(this@AccountSettingsActivity, ClickAction9(this@AccountSettingsActivity))
            }
        }, 1)
        val version = findViewById<RelativeLayout>(R.id.wcrneca_rytgn_hyxmj)
        ViewClickHelper.setOnClick(version, object : ViewClickHelper.OnEventClick {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@AccountSettingsActivity, "jcgx")
                DialogHelper.runAction(this@AccountSettingsActivity, ClickAction10(this@AccountSettingsActivity))
            }
        })

        val loginOut = findViewById<RelativeLayout>(R.id.cmegveg_pchefk)
        ViewClickHelper.setOnClick(loginOut, object : ViewClickHelper.OnEventClick {
            override fun onEventClick() {
                DialogHelper.runAction(this@AccountSettingsActivity, ClickAction11(this@AccountSettingsActivity))
            }
        })

        val deleteAccount = findViewById<RelativeLayout>(R.id.gswzha_edqkc)
        ViewClickHelper.setOnClick(deleteAccount, object : ViewClickHelper.OnEventClick {
            override fun onEventClick() {
                DialogHelper.runAction(this@AccountSettingsActivity, ClickAction12(this@AccountSettingsActivity))
            }
        })
    }

    fun showUnRegistAccoutTwo() {
        // The dialog is created once and reused, but its listener is set again on every call, and
        // each call replaces the previous one.
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = UnRegisterAccountDialog(this, 1)
        }
        unRegistAccountDialogTwo?.setOnClickListen(object : UnRegisterAccountDialog.OnEventClick {
            override fun onEventClick() {
                Toast.makeText(this@AccountSettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                // The 3 * 1000L ms delay matches the three seconds promised in the toast. If the
                // activity is destroyed first, onDestroy clears the handler and the logout never
                // runs.
                mHandler.postDelayed(mGoUnlockTask, 3 * 1000L)
            }
        })
        unRegistAccountDialogTwo?.show()
    }
}
