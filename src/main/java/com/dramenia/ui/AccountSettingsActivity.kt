/*
 * Builds a settings screen that pads the top bar for the status bar, shows the app version, passes
 * a container to requestNativeAd and wires each row to a click handler. Most row handlers log a
 * Umeng event and then hand a per-row action object, built with this activity, to showLuckAd
 * instead of doing the row's work inline. The agreement toggle keeps the button's selected state
 * and AgreementStatus in step. For unregistration, showUnRegistAccoutTwo shows a dialog whose
 * confirm button posts logoutAndExit to the main-thread handler 3 s later. Both logoutAndExit and
 * onDestroy empty that handler's queue, so leaving the screen before the delay ends drops the
 * pending logout.
 */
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
import app.dialog.kit.VersionDialog
import app.util.common.DeviceUtils
import app.util.common.SpUtils
import app.util.common.StatusBarHelper
import app.util.common.ViewClickHelper
import app.util.AgreementStatus
import app.util.common.click
import app.util.common.requestNativeAd
import app.util.common.showLuckAd
import com.androidx.utils.PlateInsideActivityUtil
import com.app.main.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.welnebex.dialog.PrivacyDialog
import com.welnebex.dialog.UnRegisterAccountDialog
import com.xd.callshow.crazyflash.R
import kotlinx.coroutines.Job

class AccountSettingsActivity : BaseActivity() {
    private var unRegistAccountDialog: UnRegisterAccountDialog? = null
    private var unRegistAccountDialogTwo: UnRegisterAccountDialog? = null
    /**
     * Main-looper handler owned by this screen; the delayed logout is the only task posted to it
     * here, and a null token in removeCallbacksAndMessages clears its whole queue.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var deleteUserDialog: PrivacyDialog? = null
    private var launch1: Job? = null
    private var versionDialog: VersionDialog? = null
    /**
     * Kept as a field so showUnRegistAccoutTwo posts this same Runnable instance, which then runs
     * logoutAndExit on the main thread.
     */
    private val mGoUnlockTask = Runnable {
        logoutAndExit()
    }

    /**
     * Clears the handler queue first so no other posted task runs afterwards, then stores
     * "permission" as 0L, "city_manager" as an empty string and the agreement flag as false, and
     * last asks PlateInsideActivityUtil to pop every activity it tracks.
     */
    fun logoutAndExit() {
        mHandler.removeCallbacksAndMessages(null)
        SpUtils.put("permission", 0L)
        SpUtils.put("city_manager", "")
        AgreementStatus.saveAgreed(false)
        PlateInsideActivityUtil.getInstance().popAllActivity()
    }

    /**
     * Because the handler is cleared here, destroying the screen during the 3 s wait after
     * unregistering means logoutAndExit never runs. "isFirst" is written true again, as initView
     * also does on entry.
     */
    override fun onDestroy() {
        super.onDestroy()
        SpUtils.put("isFirst", true)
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
        // The back icon only finishes this activity.
        findViewById<ImageView>(R.id.sqpmo_zyjl).setOnClickListener(View.OnClickListener { view -> onBackClick(view) })
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirstSunSay", true)
        val rlBar = findViewById<RelativeLayout>(R.id.ngnsy_hjjt_tyneo)
        //根据状态栏高度显示
        StatusBarHelper.setPadding(this, rlBar)
        // Prefixes the version name, so a version name of 1.4.2 is shown as "V 1.4.2".
        findViewById<TextView>(R.id.oauhfo_tjndjp).text = "V " + DeviceUtils.getAppVersionName()
        val disclaimer = findViewById<FrameLayout>(R.id.ikmayif_rmejfn)
        requestNativeAd(this, disclaimer)
        val hoverView = findViewById<TextView>(R.id.aoja_hiteamy)
        hoverView.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        // From here on, rows are wired the same way through ViewClickHelper: a click may log a
        // Umeng event under a fixed id, then passes a new action object for that row, built with
        // this activity, to showLuckAd.
        ViewClickHelper.setOnEventClick(
            findViewById(R.id.aoja_hiteamy),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    showLuckAd(this@AccountSettingsActivity, OpenInfoListAction(this@AccountSettingsActivity))
                }
            })
        val appAbout = findViewById<RelativeLayout>(R.id.hgdqdb_pgyd_amizzv)
        ViewClickHelper.setOnEventClick(appAbout, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@AccountSettingsActivity, "gywm")
                showLuckAd(this@AccountSettingsActivity, ShowAboutAction(this@AccountSettingsActivity))
            }
        })

        val privacy = findViewById<FrameLayout>(R.id.ikmayif_rmejfn)
        requestNativeAd(this, privacy)
        // On entry the button's selected state is set from the stored agreement flag, so the
        // toggle opens in the saved state.
        findViewById<ImageButton>(R.id.oibeezl_vmwbd_kgzuo)
            .setSelected(AgreementStatus.readAgreedFromStore())
        // AgreementToggleAction runs before the flip below, so it runs while the button still shows the
        // pre-click state.
        findViewById<ImageButton>(R.id.oibeezl_vmwbd_kgzuo).click {
            showLuckAd(this, AgreementToggleAction)
            // Trace: a stored true shows as selected; a tap reads true, selects false and saves
            // false, and the next tap reverses this. The save reads back from the button, so the
            // stored value and the button stay equal after every tap.
            val isWifiAuto = findViewById<ImageButton>(R.id.oibeezl_vmwbd_kgzuo).isSelected
            findViewById<ImageButton>(R.id.oibeezl_vmwbd_kgzuo)
                .setSelected(!isWifiAuto)
            AgreementStatus.saveAgreed(findViewById<ImageButton>(R.id.oibeezl_vmwbd_kgzuo).isSelected)
        }

        val privacyAgreement = findViewById<RelativeLayout>(R.id.lyedli_iuxb)
        ViewClickHelper.setOnEventClick(privacyAgreement,
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@AccountSettingsActivity, "ysxy")
                    showLuckAd(this@AccountSettingsActivity, OpenPrivacyPolicyAction(this@AccountSettingsActivity))
                }
            })

        val userAgreement = findViewById<RelativeLayout>(R.id.dxpxy_gkps)
        ViewClickHelper.setOnEventClick(userAgreement,
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@AccountSettingsActivity, "yhxy")
                    showLuckAd(this@AccountSettingsActivity, OpenUserAgreementAction(this@AccountSettingsActivity))
                }
            })

        val account = findViewById<RelativeLayout>(R.id.ncjdoy_vwqpvjq_rlgyz)
        ViewClickHelper.setOnEventClick(account, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showLuckAd(this@AccountSettingsActivity, LoginAction(this@AccountSettingsActivity))
            }
        })
        val accelerate = findViewById<RelativeLayout>(R.id.odsss_wwsait_icpevgc)
        ViewClickHelper.setOnEventClick(accelerate, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showLuckAd(this@AccountSettingsActivity, OpenSdkListAction(this@AccountSettingsActivity))
            }
        })
        val permission = findViewById<RelativeLayout>(R.id.ntjmo_fqemq)
        ViewClickHelper.setOnEventClick(permission, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showLuckAd(this@AccountSettingsActivity, OpenPermissionSettingsAction(this@AccountSettingsActivity))
            }
        })
        //意见反馈
        val feedback = findViewById<RelativeLayout>(R.id.ouea_fplvbce)
        ViewClickHelper.setOnEventClick(feedback, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@AccountSettingsActivity, "yjfk")
                showLuckAd(this@AccountSettingsActivity, OpenFeedbackAction(this@AccountSettingsActivity))
            }
        })
        val version = findViewById<RelativeLayout>(R.id.wcrneca_rytgn_hyxmj)
        ViewClickHelper.setOnEventClick(version, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@AccountSettingsActivity, "jcgx")
                showLuckAd(this@AccountSettingsActivity, CheckUpdateAction(this@AccountSettingsActivity))
            }
        })

        val loginOut = findViewById<RelativeLayout>(R.id.cmegveg_pchefk)
        ViewClickHelper.setOnEventClick(loginOut, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showLuckAd(this@AccountSettingsActivity, LogoutAction(this@AccountSettingsActivity))
            }
        })

        val deleteAccount = findViewById<RelativeLayout>(R.id.gswzha_edqkc)
        ViewClickHelper.setOnEventClick(deleteAccount, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showLuckAd(this@AccountSettingsActivity, UnregisterAccountAction(this@AccountSettingsActivity))
            }
        })
    }

    /**
     * Creates the dialog once with argument 1 and reuses it on later calls; the confirm listener
     * is attached again on each call with the same behavior.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = UnRegisterAccountDialog(this, 1)
        }
        unRegistAccountDialogTwo?.setOnClickListen(object : UnRegisterAccountDialog.OnEventClick {
            override fun onEventClick() {
                Toast.makeText(this@AccountSettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                // Posts the shared Runnable 3 * 1000L = 3000 ms later on the main looper, matching
                // the 3 s stated in the toast; a call to onDestroy or logoutAndExit before then
                // removes it.
                mHandler.postDelayed(mGoUnlockTask, 3 * 1000L)
            }
        })
        unRegistAccountDialogTwo?.show()
    }
}
