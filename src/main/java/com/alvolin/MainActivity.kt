/*
 * Hosts four tab fragments in the single R.id.fragment container and switches between them by
 * hiding and showing rather than replacing, and pushes storage and memory figures to a home-screen
 * widget. initView takes back any fragments the manager restored, makes sure the video classify
 * fragment exists, shows it as the default tab and wires the four tab views to their click
 * handlers. Every click handler runs the same sequence: hide each fragment created so far, reset
 * all tab visuals, add or show its own fragment, highlight its tab and commit. The selected flag
 * on each tab layout is the shared record of the active tab. initData refreshes the widget, and
 * back must be pressed twice within two seconds to finish.
 */
package com.alvolin

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.app.viewmodels.StartupApplication
import com.app.main.base.BaseActivity
import com.talbetix.calculator.ui.CalculateFragment
import com.galletro.dialog.album.PriraLorFragment
import com.app.ring.RingFragment
import com.drarolix.nnmjh.videoclassify.VideoClassifyFragment
import com.telderix.widget.CallShowWidgetProvider
import com.gyf.immersionbar.ImmersionBar
import com.xd.callshow.crazyflash.R
import com.xd.callshow.crazyflash.ui.splash.SplashActivityZs

import app.util.common.countDivisions
import app.util.common.getAvailableMemory
import app.util.common.getAvailableStorage
import app.util.common.getTotalMemoryGb
import app.util.common.getTotalStorageText
import app.util.common.MathUtils
import app.util.common.SpUtils as PrefsUtil
import app.util.common.ToastUtil

class MainActivity : BaseActivity() {

    private var videoClassifyFragment: VideoClassifyFragment? = null

    var builder: NotificationCompat.Builder? = null
    /**
     * Each of these three stays null until its tab is first clicked, unless initView recovered a
     * restored instance; hideFragment hides only the non-null ones.
     */
    private var carefreeRingFragment: RingFragment? = null
    private var priraLorFragment: PriraLorFragment? = null
    private var calculateFragment:CalculateFragment? = null

    private var currentFragment: Fragment? = null
    /**
     * Time of the last back press that showed the toast; starting at 0 means the first press
     * always counts as the first of a pair.
     */
    private var firstTime: Long = 0
    private val handler = Handler()
    private var isClose = true

    override fun setLayoutId(): Int {
        return R.layout.hc_activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        // After a rotation or a process restore the manager has brought back the fragments added
        // before: the fields take them up, so they are hidden and not added a second time.
        val restored = supportFragmentManager.fragments
        videoClassifyFragment = restored.filterIsInstance<VideoClassifyFragment>().firstOrNull()
        carefreeRingFragment = restored.filterIsInstance<RingFragment>().firstOrNull()
        priraLorFragment = restored.filterIsInstance<PriraLorFragment>().firstOrNull()
        calculateFragment = restored.filterIsInstance<CalculateFragment>().firstOrNull()
        // A new instance is created only when none was restored, so setDefaultFragment can rely on
        // the field being non-null.
        if (videoClassifyFragment == null) {
         videoClassifyFragment = VideoClassifyFragment()
        }
        // Runs before the click listeners are set, so the default tab is already selected when the
        // user can first tap.
        setDefaultFragment()
        findViewById<View>(R.id.kkagnoq_inusix).setOnClickListener { onVideoClassifyTabClick(it) }
        findViewById<View>(R.id.edleobt_vlmdw_xeod).setOnClickListener { onCarefreeTabClick(it) }
        findViewById<View>(R.id.sqbdu_dzzykpw_hzmmewv).setOnClickListener { onPriraLorTabClick(it) }
        findViewById<View>(R.id.dskxyzd_icsemiv).setOnClickListener { onCalculateTabClick(it) }
    }

    override fun initData() {
        updateWidget()
    }


    /**
     * 视频分类
     */
    private fun onVideoClassifyTabClick(view: View) {
        // The tab layout's selected flag marks the active tab; a repeat click returns here without
        // starting a transaction, so the visible fragment is not hidden and re-shown.
        if (findViewById<LinearLayout>(R.id.kkagnoq_inusix).isSelected) {
            return
        }
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Hiding comes before add or show in the same transaction, so when it commits only the
        // chosen fragment is visible.
        hideFragment(beginTransaction)
        // Clears every tab's highlight before this handler sets its own, keeping exactly one tab
        // selected after the click.
        updateDefault()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // First visit creates and adds the fragment to the container; later visits only show the
        // existing instance, so its state and views are kept between tab switches.
        if (videoClassifyFragment == null) {
            videoClassifyFragment =
                VideoClassifyFragment()
            beginTransaction.add(
                R.id.fragment,
                videoClassifyFragment!!
            )
        } else {
            beginTransaction.show(videoClassifyFragment!!)
        }
        findViewById<TextView>(R.id.bqjwob_yxwipwm_bymzxl).setTextColor(
            resources.getColor(
                R.color.ebtbum_ryichw
            )
        )
        findViewById<ImageView>(R.id.fdodno_qszg).setImageResource(R.mipmap.btrjjx_llfax_qvdoc)
        findViewById<LinearLayout>(R.id.kkagnoq_inusix).isSelected = true
        // Nothing above takes effect on the fragments until this commit.
        beginTransaction.commit()
        currentFragment = videoClassifyFragment
    }

    /**
     * 计算
     */
    private fun onCalculateTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.dskxyzd_icsemiv).isSelected) {
            return
        }
        val beginTransaction = supportFragmentManager.beginTransaction()
        hideFragment(beginTransaction)
        updateDefault()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // Same lazy creation as the other tabs: added once, shown afterwards.
        if (calculateFragment == null) {
            calculateFragment =
                CalculateFragment()
            beginTransaction.add(R.id.fragment, calculateFragment!!)
        } else {
            beginTransaction.show(calculateFragment!!)
        }
        findViewById<TextView>(R.id.akuf_jnny_kailov).setTextColor(
            resources.getColor(
                R.color.ebtbum_ryichw
            )
        )
        findViewById<ImageView>(R.id.ryzqxgf_tpsaj).setImageResource(R.mipmap.ysljih_wdnenk_wdjh)
        findViewById<LinearLayout>(R.id.dskxyzd_icsemiv).isSelected = true
        beginTransaction.commit()
        currentFragment = calculateFragment
    }

    /**
     * 铃音
     */
    private fun onCarefreeTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.edleobt_vlmdw_xeod).isSelected) {
            return
        }
        val beginTransaction = supportFragmentManager.beginTransaction()
        hideFragment(beginTransaction)
        updateDefault()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // Created on the first visit to this tab, then kept and only shown again on later clicks.
        if (carefreeRingFragment == null) {
            carefreeRingFragment =  RingFragment()
            beginTransaction.add(
                R.id.fragment,
                carefreeRingFragment!!
            )
        } else {
            beginTransaction.show(carefreeRingFragment!!)
        }
        findViewById<TextView>(R.id.cofeniq_jbwesi_kdog).setTextColor(
            resources.getColor(
                R.color.ebtbum_ryichw
            )
        )
        findViewById<ImageView>(R.id.ajzpbo_mvei).setImageResource(R.mipmap.czokp_pwieatb)
        findViewById<LinearLayout>(R.id.edleobt_vlmdw_xeod).isSelected = true
        beginTransaction.commit()
        currentFragment = carefreeRingFragment
    }


    /**
     * 更新状态
     */
    private fun updateDefault() {
        // Sets all four tabs to unselected, the unselected text colour and the unselected icons;
        // each tab handler calls it before applying its own highlight, so calling it afterwards
        // would wipe the choice.
        findViewById<LinearLayout>(R.id.kkagnoq_inusix).setSelected(false)
        findViewById<LinearLayout>(R.id.edleobt_vlmdw_xeod).setSelected(false)
        findViewById<LinearLayout>(R.id.sqbdu_dzzykpw_hzmmewv).setSelected(false)
        findViewById<LinearLayout>(R.id.dskxyzd_icsemiv).setSelected(false)
        findViewById<TextView>(R.id.bqjwob_yxwipwm_bymzxl).setTextColor(
            resources.getColor(
                R.color.phgho_mluu_izbbulh
            )
        )
        findViewById<TextView>(R.id.cofeniq_jbwesi_kdog).setTextColor(
            resources.getColor(
                R.color.phgho_mluu_izbbulh
            )
        )
        findViewById<TextView>(R.id.vhmcoe_uqbyafc_rifsayz).setTextColor(
            resources.getColor(
                R.color.phgho_mluu_izbbulh
            )
        )
        findViewById<TextView>(R.id.akuf_jnny_kailov).setTextColor(
            resources.getColor(
                R.color.phgho_mluu_izbbulh
            )
        )
        findViewById<ImageView>(R.id.fdodno_qszg).setImageResource(R.mipmap.kjkt_pmnves)
        findViewById<ImageView>(R.id.ajzpbo_mvei).setImageResource(R.mipmap.merq_rzde_zuzaven)
        findViewById<ImageView>(R.id.hqasu_otunzho).setImageResource(R.mipmap.ustztz_ecix)
        findViewById<ImageView>(R.id.ryzqxgf_tpsaj).setImageResource(R.mipmap.tiro_kpvd)
    }

    /**
     * 生活
     */
    private fun onPriraLorTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.sqbdu_dzzykpw_hzmmewv).isSelected) {
            return
        }
        val fragmentManager = supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        hideFragment(beginTransaction)
        updateDefault()

        //改变状态栏字体颜色。这里我设置成true，字体颜色是黑色的。
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // On the first visit the fragment is added to the container; afterwards the hidden
        // instance is shown again.
        if (priraLorFragment == null) {
            priraLorFragment = PriraLorFragment()
            beginTransaction.add(R.id.fragment, priraLorFragment!!)
        } else {
            beginTransaction.show(priraLorFragment!!)
        }
        findViewById<TextView>(R.id.vhmcoe_uqbyafc_rifsayz).setTextColor(
            resources.getColor(
                R.color.ebtbum_ryichw
            )
        )
        findViewById<ImageView>(R.id.hqasu_otunzho).setImageResource(R.mipmap.xkcj_inwnqau)
        findViewById<LinearLayout>(R.id.sqbdu_dzzykpw_hzmmewv).isSelected = true
        beginTransaction.commit()
        currentFragment = priraLorFragment
    }

    /**
     * 隐藏fragment
     *
     * @param transaction
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        // Null checks skip tabs never opened, whose fragments were never added to the container.
        if (videoClassifyFragment != null) {
            transaction.hide(videoClassifyFragment!!)
        }
        if (carefreeRingFragment != null) {
            transaction.hide(carefreeRingFragment!!)
        }
        if (priraLorFragment != null) {
            transaction.hide(priraLorFragment!!)
        }
        if (calculateFragment != null) {
            transaction.hide(calculateFragment!!)
        }
    }

    /**
     * 设置默认的Fragment
     */
    private fun setDefaultFragment() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Only fragments restored by the manager are in the container yet: they are hidden and the
        // default one shown; a new one is added directly, with no hide step.
        if (videoClassifyFragment!!.isAdded) {
            hideFragment(transaction)
            transaction.show(videoClassifyFragment!!).commit()
        } else {
            transaction.add(R.id.fragment, videoClassifyFragment!!).commit()
        }
        findViewById<TextView>(R.id.bqjwob_yxwipwm_bymzxl).setTextColor(
            resources.getColor(
                R.color.ebtbum_ryichw
            )
        )
        findViewById<ImageView>(R.id.fdodno_qszg).setImageResource(R.mipmap.btrjjx_llfax_qvdoc)
        findViewById<LinearLayout>(R.id.kkagnoq_inusix).isSelected = true
        currentFragment = videoClassifyFragment
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // With a first press at time t, a second press at t+1500 finishes the activity; one at
        // t+2500 only shows the toast again and restarts the two-second window from there.
        if (secondTime - firstTime > 2000) {
            ToastUtil.show("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f")
            firstTime = secondTime
        } else {
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    private fun updateWidget() {
        // The widget is refreshed only when this stored flag is true; otherwise nothing is built
        // or sent.
        if (PrefsUtil.getBoolean("isCreateAppWidget")) {
            val appWidget = ComponentName(
                StartupApplication.CONTEXT,
                CallShowWidgetProvider::class.java
            )

            val views =
                RemoteViews(StartupApplication.CONTEXT.packageName, R.layout.xfzrt_egdee)

            // Tapping the widget's view opens SplashActivityZs; FLAG_IMMUTABLE is required for
            // PendingIntents on newer Android versions, and FLAG_UPDATE_CURRENT reuses the intent
            // with request code 0.
            val pendingIntent = PendingIntent.getActivity(
                StartupApplication.CONTEXT, 0,
                Intent(StartupApplication.CONTEXT, SplashActivityZs::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.ktnj_ftmaus_gzxmwa, pendingIntent)

            // The !! throws if getTotalStorageText returns null.
            val romTotal = getTotalStorageText()

            // The total arrives as text such as "64GB"; removing "GB" leaves "64", which parses to
            // 64.0, and any other leftover text makes parseDouble throw NumberFormatException. The
            // countDivisions result for the available storage is subtracted from it.
            val romA =
                java.lang.Double.parseDouble(romTotal!!.replace("GB", "")) - countDivisions(
                    getAvailableStorage().toFloat(),
                    1024.0f
                )
            val romUsed = MathUtils.divideScale(romA, java.lang.Double.parseDouble(romTotal.replace("GB", "")), 2)
            views.setTextViewText(R.id.dyrw_nmjfcq_rocb, romTotal)
            // The fraction is scaled by 100 and capped at the bar maximum of 100: a fraction of
            // 0.37 gives 37.0, then 37 after toInt.
            views.setProgressBar(
                R.id.uxvral_cfocgcb_jdzf,
                100,
                MathUtils.min(100.0, romUsed * 100).toInt(),
                false
            )

            // Same parse and subtraction as for storage, using total memory and the available
            // memory for this context; the !! throws if the total text is null.
            val ramTotal = getTotalMemoryGb()
            val ramA =
                java.lang.Double.parseDouble(ramTotal!!.replace("GB", "")) - countDivisions(
                    getAvailableMemory(this).toFloat(),
                    1024.0f
                )
            val ramUsed = MathUtils.divideScale(ramA, java.lang.Double.parseDouble(ramTotal.replace("GB", "")), 2)
            views.setTextViewText(R.id.bmbz_qqtrw_wtuc, ramTotal)
            // Scaled by 100 and truncated by toInt, so 0.42 sets the bar to 42 out of 100; unlike
            // the storage bar, no min cap is applied here.
            views.setProgressBar(
                R.id.fcazfhc_ntqrw_nccannx,
                100,
                (100 * ramUsed).toInt(),
                false
            )

            // Instruct the widget manager to update the widget
            val appWidgetManager =
                AppWidgetManager.getInstance(StartupApplication.CONTEXT)
            // Sends the views to every widget instance of CallShowWidgetProvider at once, since
            // the update is addressed by component rather than by widget id.
            appWidgetManager.updateAppWidget(appWidget, views)
        }
    }

}
