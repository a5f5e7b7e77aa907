/*
 * Shows a launch screen that leads to MainActivity. If consent is already stored, initView starts
 * setup at once; otherwise a consent dialog must be accepted first. getAllConfigFinish starts the
 * configuration request and the token and agreement fetches, plays the Lottie animation and arms a
 * 5-second fallback to the home screen. The config callback (next) and getAllConfigFinish share
 * the isGetLASwitch and isLoaSplash flags, so whichever of the two checks later chooses between
 * loadSplash and a 2-second delayed openHome. All navigation goes through openHome, which runs its
 * body once, and onDestroy drops the pending tasks of all three handlers.
 */
package com.xd.callshow.crazyflash.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import app.util.AgreementStatus
import app.util.common.DeviceUtils
import app.util.common.SpUtils
import com.airbnb.lottie.LottieAnimationView
import com.androidx.plate.PlateTools
import com.androidx.plate.callback.WorkCallBack
import com.androidx.provider.core.CoreLuck
import com.androidx.provider.core.CoreWorker
import com.androidx.provider.observer.LuckStatusObserver
import com.androidx.utils.PlateMmkvUtils
import com.app.viewmodels.StartupApplication
import com.network.host.HostClientConfig
import com.alvolin.MainActivity
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseActivity() {
   private var permissionDialog: PermissionDialog? = null
   /**
    * Set true in onShow; onClose reads it to choose between leaving at once and leaving after 2
    * seconds.
    */
   private var isOpen: Boolean = false
   /**
    * Becomes true once the config callback has reached next; getAllConfigFinish reads it to learn
    * whether that callback already ran.
    */
   private var isGetLASwitch: Boolean? = false
   /**
    * Starts false because it copies isGetLASwitch at construction; getAllConfigFinish sets it true
    * when it runs before the callback, so next then does the loading.
    */
   private var isLoaSplash: Boolean? = isGetLASwitch
   /**
    * Carries mGoMainTask; most paths remove the task before posting it again, so only the latest
    * delay applies.
    */
   private val handler: Handler = Handler()
    private val mGoMainTask: Runnable = Runnable { this.openHome() }
    private val mHandler = Handler(Looper.getMainLooper())
   /**
    * Holds only the 5-second cap posted by loadSplash; onShow and onClose clear it.
    */
   private val timeoutHandler: Handler = Handler(Looper.getMainLooper())
   /**
    * Guards openHome, so repeated timers or callbacks start MainActivity and finish this screen
    * only once.
    */
   private var isShowSplash: Boolean = true
    override fun setLayoutId(): Int {
        return R.layout.hc_activity_splash
    }

    override fun initData() {

    }

   /**
    * Runs from the config callback and marks it done; it acts only if getAllConfigFinish has
    * already run and set isLoaSplash.
    */
   private fun next() {
      isGetLASwitch = true

      if (isLoaSplash!!) {
         if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
            this.loadSplash()
         } else {
            handler.removeCallbacks(mGoMainTask)
            // With either switch off, the home screen opens after 2 seconds instead.
            handler.postDelayed(mGoMainTask, 2000L)
         }
      }
   }

   private fun openHome() {
      if (this.isShowSplash) {
         this.isShowSplash = false
         // Sends the broadcast before starting MainActivity, and CLEAR_TOP keeps a single instance
         // on top.
         val clearIntent = Intent("clearactivity_action")
         StartupApplication.getContextDelegate().sendBroadcast(clearIntent)
         val intent = Intent(this@SplashActivityZs, MainActivity::class.java)
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
         this@SplashActivityZs.startActivity(intent)
         this@SplashActivityZs.finish()
      }
   }

   /**
    * Cancels the pending home task and hands the container view and an observer to CoreLuck;
    * onShow and onClose then decide when openHome runs.
    */
   private fun loadSplash() {
      handler.removeCallbacks(mGoMainTask)
      CoreLuck.requestS(
         this@SplashActivityZs,
         PlateTools.getPlateBeanByPID(PlateTools.decryption(PlateTools.PLATE_ZERO)),
         findViewById<FrameLayout>(R.id.ikmayif_rmejfn),
         true,
         object : LuckStatusObserver() {
            override fun onClose() {
               timeoutHandler.removeCallbacksAndMessages(null)
               if (isOpen) {
                  openHome()
               } else {
                  // Reposts the task after 2 seconds when the content closes without onShow having
                  // fired.
                  handler.postDelayed(mGoMainTask, 2000L)
               }
            }

            override fun onShow() {
               timeoutHandler.removeCallbacksAndMessages(null)
               isOpen = true
            }
         })

      timeoutHandler.removeCallbacksAndMessages(null)
      // If neither callback clears this within 5 seconds, openHome runs anyway.
      timeoutHandler.postDelayed({ this.openHome() }, 5000L)
   }

   private fun getAllConfig() {
      PlateTools.getSeriesConfig(object : WorkCallBack() {
         // Runs CoreWorker.init with the application context before next and CoreWorker.pre, so
         // that loading in next happens after init.
         override fun onFinish() {
            PlateTools.uploadLaunchAndMark()
            CoreWorker.init(this@SplashActivityZs.getApplicationContext())
            this@SplashActivityZs.next()
            CoreWorker.pre(this@SplashActivityZs)
         }
      })
   }

   private fun setReportAndBj() {
      PlateTools.isExistMarker()
   }

    /**
     * For one channel, fixed values are stored and no request is made. Otherwise an IO coroutine
     * fetches the list and stores protocolType 1, 2, 7 and 8 under four keys. A non-200 code or an
     * exception leaves stored values unchanged.
     */
    private fun getAgreementList() {
        val channel = DeviceUtils.getChannel(this)
        if (channel.equals("baidu")) {
            SpUtils.put("privacy_agreement", "https://h5.example/protocol-config/fsldx/1830fc1e547a4bf59b9fc42dd0c8f180.html")
            SpUtils.put("user_agreement", "https://h5.example/protocol-config/fsldx/e8c61dca86c44db09250c503c64cc775.html")
            SpUtils.put("sdk_list_agreement", "https://h5.example/protocol-config/fsldx/422d7ea39afe448898c771c2d5652ef5.html")
            SpUtils.put("detailed_list_agreement", "https://h5.example/protocol-config/fsldx/30e43258fc7541edb9b37721a28d9364.html")
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiService = HostClientConfig(2).service
                val res = apiService.getConfig()
                if (res.code == 200) {
                    res.data?.forEach {
                        if (it?.protocolType == 1) {
                            SpUtils.put("privacy_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType == 2) {
                            SpUtils.put("user_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType == 7) {
                            SpUtils.put("sdk_list_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType == 8) {
                            SpUtils.put("detailed_list_agreement", it.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {

            }

        }
    }

    private fun getToken() {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["appSource"] = "fsldx"
        map["reqimei"] = DeviceUtils.getUniqueDeviceId()
        // A stored non-empty token is sent back, so the response can refresh it.
        if (!SpUtils.getString("login_token").isNullOrEmpty()) {
            map["token"] = SpUtils.getString("login_token")
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiService = HostClientConfig(2).service
                val res = apiService.registerOrGetTourist(map, DeviceUtils.getUniqueDeviceId())
                // Only a 200 response with data overwrites the stored token; failures are ignored.
                if (res.code == 200) {
                    res.data?.let { mLoginInfo ->
                        SpUtils.put("login_token", mLoginInfo.token)
                    }
                }
            } catch (e: Exception) {

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Consumes the back key so the user cannot leave this screen that way.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

   /**
    * Runs once consent exists, either from stored state or after onAgree.
    */
   fun getAllConfigFinish() {
      this@SplashActivityZs.getAllConfig()
      this@SplashActivityZs.setReportAndBj()
      this@SplashActivityZs.getToken()
      this@SplashActivityZs.findViewById<LottieAnimationView>(R.id.ikqhju_mmqcjza_cdsftth)
         .visibility = View.VISIBLE
      this@SplashActivityZs.findViewById<LottieAnimationView>(R.id.ikqhju_mmqcjza_cdsftth)
         .playAnimation()
      permissionDialog?.dismiss()
      // A 5-second fallback; the branches below either replace it with the 2-second delay or
      // remove it inside loadSplash.
      handler.postDelayed(mGoMainTask, 5000L)
      // If the callback ran first, loading starts here and isLoaSplash is cleared so next does not
      // repeat it. Otherwise isLoaSplash is set and next takes over.
      if (isGetLASwitch!!) {
         isLoaSplash = false
         if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
            this.loadSplash()
         } else {
            handler.removeCallbacks(mGoMainTask)
            handler.postDelayed(mGoMainTask, 2000L)
         }
      } else {
         isLoaSplash = true
      }
   }

    override fun initView(savedInstanceState: Bundle?) {
        // The agreement fetch runs before the consent check, so the stored agreement values can
        // update while the dialog is showing.
        getAgreementList()
        if (AgreementStatus.readAgreedFromStore()) {
            getAllConfigFinish()
        } else {
            PermissionDialogHelper.show(this@SplashActivityZs, object : PermissionDialogHelper.Callback {
                override fun onAgree() {
                    AgreementStatus.saveAgreed(true)
                    // The agree click is uploaded only if the stored flag says the dialog was
                    // clicked.
                    if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                        PlateTools.uploadClickAgree()
                    }
                    // 同意后初始化SDK
                    (StartupApplication.getContextDelegate() as StartupApplication).initSdk()
                    getAllConfigFinish()
                }

                override fun onDisagree() {
                    finish()
                }
            })
        }
    }
}
