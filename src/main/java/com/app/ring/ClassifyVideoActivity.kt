/*
 * Shows one ringtone column as a scrolling list, with audio previews played through a single
 * MediaPlayer. Loading starts in initData and first checks the network. A column whose name equals
 * the literal in initView and loadData first fetches sub-columns; any other column goes straight
 * to checkNetworkLoad. Each fetch waits for requestCallshowKey and then runs in a coroutine kept
 * in cJob1 or cJob2 so onDestroy can cancel it. The page index p is changed by the refresh layout
 * callbacks before each list load.
 */
package com.app.ring

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.main.base.BaseActivity
import com.xd.callshow.ringtone.model.AudioEntries
import com.xd.callshow.ringtone.model.ListResponse
import com.xd.callshow.ringtone.listener.RingListAdapter
import com.xd.callshow.ringtone.listener.SubColumnAdapter
import com.tools.network.isInternetAvailable as checkNetworkStatus
import com.app.ring.RefreshInvoker
import app.util.common.requestCallshowKey
import app.util.common.requestNativeAd
import app.util.common.ViewClickHelper
import app.util.common.StatusBarHelper
import app.util.common.SpUtils.put as putSp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.io.IOException
import java.util.ArrayList

class ClassifyVideoActivity : BaseActivity(), MediaPlayer.OnCompletionListener {
    private val REQUEST_CODE_GENERAL_SET_RING = 10001
    private var bean: AudioEntries.Data?=null
    /**
     * Read from the "subid" intent extra in initView.
     */
    internal var subid:String?=null
    internal var subColumns:List<ListResponse.Data.Col>?=null
    internal var subAdapter:SubColumnAdapter?=null
    internal var selectedPosition=0
    private var mediaPlayer : MediaPlayer? = null
    internal var ringListAdapter: RingListAdapter? = null
    /**
     * These scopes are not tied to the activity lifecycle, so onDestroy cancels both jobs by hand.
     */
    private var cJob1: Job? = null
    private var cJob2: Job? = null
    /**
     * Runs only after the key callback fires, then hands the key to LoadChannelsTask on the main
     * dispatcher.
     */
    private fun subCol() {
        requestCallshowKey {
            cJob1 = CoroutineScope(Dispatchers.Main).launch {
                LoadChannelsTask(it, this@ClassifyVideoActivity).load()
            }
        }
    }
    private var columnName: String? = ""
    /**
     * Set true right after prepareAsync and cleared by mPreparedListener or by pauseAudio's reset.
     */
    private var isPreparing = false

    // Starts playback once the prepared player reports ready
    private val mPreparedListener = MediaPlayer.OnPreparedListener {
        isPreparing = false
        mediaPlayer?.start()
    }

    /**
     * reset() comes first so the single player can take a new source whatever state it was left in
     * by the previous preview.
     */
    internal fun playAudio(url:String?) {
        try {
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(url)
            // prepareAsync returns at once; playback starts only in mPreparedListener, and
            // isPreparing stays true until then so pauseAudio resets the player instead.
            mediaPlayer?.prepareAsync()
            isPreparing = true
            mediaPlayer?.setOnPreparedListener(mPreparedListener)
            mediaPlayer?.setOnCompletionListener(this)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    /**
     * Starts at -1, and onCompletion uses it as an index into columnList.
     */
    internal var playingPosition = -1

    /**
     * Calls loadData with isClick left at false, so an offline start shows the offline view but no
     * toast.
     */
    override fun initData() {
        val layout = findViewById<FrameLayout>(com.xd.callshow.crazyflash.R.id.lkxhd_cfmov)
        requestNativeAd(this, layout)
        loadData()
    }

    override fun setLayoutId(): Int = com.xd.callshow.crazyflash.R.layout.zx_activity_classify_video

    /**
     * The MediaPlayer created here lives until onDestroy releases it. The horizontal sub-column
     * list is shown only for the column name matched below and is hidden for all others.
     */
    override fun initView(savedInstanceState: Bundle?) {
        putSp("isFirst", true)
        putSp("isFirst2", true)
        val layout = findViewById<RelativeLayout>(com.xd.callshow.crazyflash.R.id.qizn_oxmhd)
        StatusBarHelper.setPadding(this,layout)
        StatusBarHelper.setLightStatusBar(this, true)

        subid = intent.getStringExtra("subid")
        columnName = intent.getStringExtra("name")
        findViewById<TextView>(com.xd.callshow.crazyflash.R.id.ahhnsnr_loegsu).
            text = columnName
        if(columnName=="分类"){
            findViewById<RecyclerView>(com.xd.callshow.crazyflash.R.id.rpph_sgiaog).visibility = View.VISIBLE
            findViewById<RecyclerView>(com.xd.callshow.crazyflash.R.id.rpph_sgiaog).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            subAdapter = SubColumnAdapter()
            findViewById<RecyclerView>(com.xd.callshow.crazyflash.R.id.rpph_sgiaog)
                .adapter = subAdapter
        }else{
            findViewById<RecyclerView>(com.xd.callshow.crazyflash.R.id.rpph_sgiaog).visibility = View.GONE
        }
        mediaPlayer = MediaPlayer()
        findViewById<RecyclerView>(com.xd.callshow.crazyflash.R.id.sowomu_rqhti).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ringListAdapter = RingListAdapter()
        findViewById<RecyclerView>(com.xd.callshow.crazyflash.R.id.sowomu_rqhti).adapter = ringListAdapter
        findViewById<ImageView>(com.xd.callshow.crazyflash.R.id.oagvszi_uxxho).setOnClickListener {
            finish()
        }
        // Passes true so that a tap while still offline also shows a toast.
        ViewClickHelper.setOnEventClick(findViewById<TextView>(com.xd.callshow.crazyflash.R.id.ctfqnyd_qflpyfj), object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                loadData(true)
            }
        })
        // Load-more moves p to the next page and refresh resets it to 0; both then reload. For
        // example, after two load-mores p is 2, and a pull-to-refresh sets it back to 0.
        findViewById<SmartRefreshLayout>(com.xd.callshow.crazyflash.R.id.yklgac_gvigpbp_ssvysbd)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                RefreshInvoker()
                p += 1
                checkNetworkLoad()
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                RefreshInvoker()
                p = 0
                checkNetworkLoad()
            }
        })
    }

    /**
     * Sets one of three view states: the refresh layout when online, the first LinearLayout when
     * offline, and the second LinearLayout is hidden in both cases. Both offline paths return
     * before any request is made.
     */
    private fun loadData(isClick: Boolean?=false) {
        if (checkNetworkStatus()) {
            findViewById<SmartRefreshLayout>(com.xd.callshow.crazyflash.R.id.yklgac_gvigpbp_ssvysbd)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(com.xd.callshow.crazyflash.R.id.zarlb_xycnqv_wrozdl).visibility = View.GONE
            findViewById<LinearLayout>(com.xd.callshow.crazyflash.R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
        } else {
            findViewById<SmartRefreshLayout>(com.xd.callshow.crazyflash.R.id.yklgac_gvigpbp_ssvysbd)?.visibility = View.GONE
            findViewById<LinearLayout>(com.xd.callshow.crazyflash.R.id.zarlb_xycnqv_wrozdl).visibility = View.VISIBLE
            findViewById<LinearLayout>(com.xd.callshow.crazyflash.R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
            if (isClick!!) {
                Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                return
            }
            return
        }
        // The matched column loads its sub-columns first, while other columns load the ring list
        // at once.
        if(columnName == "分类"){
            subCol()
        }else {
            checkNetworkLoad()
        }
    }

    internal fun pauseAudio() {
        // MediaPlayer does not allow pause() while still preparing, so such a player is reset
        // instead and does not start once prepared.
        if (isPreparing()) {
            mediaPlayer?.reset()
            isPreparing = false
            return
        }
        // A player that is neither preparing nor playing is left untouched.
        if (!isPlaying()) {
            return
        }
        mediaPlayer?.pause()
    }

    /**
     * Checks for null first, so this returns false once onDestroy has cleared the player.
     */
    internal fun isPlaying() = (mediaPlayer != null && mediaPlayer!!.isPlaying)
    private fun isPreparing() = (mediaPlayer != null && isPreparing)
    internal fun setAsRingtone(bean: AudioEntries.Data) {
        setRingtone(this, bean)
    }
    /**
     * Stops any preview, then calls onCompletion by hand so the row's playing flag is cleared as
     * if playback had ended.
     */
    override fun onPause() {
        super.onPause()
        if (isPlaying() || isPreparing()) {
            pauseAudio()
            onCompletion(mediaPlayer)
            return
        }
    }

    /**
     * Clears the flag on the row at playingPosition and redraws the whole list.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        columnList[playingPosition].isPlaying = false
        ringListAdapter?.notifyDataSetChanged()
    }

    /**
     * Pauses before release, and nulls the field so that isPlaying and isPreparing report false
     * afterward; the pending loads are cancelled last.
     */
    override fun onDestroy() {
        if (isPlaying()) {
            pauseAudio()
        }
        mediaPlayer?.release()
        mediaPlayer = null
        cJob1?.cancel()
        cJob2?.cancel()
        super.onDestroy()
    }

    /**
     * Backing rows for the ring list; onCompletion changes the isPlaying flag on its items.
     */
    internal var columnList: MutableList<AudioEntries.Data> = ArrayList()
    /**
     * Same key-then-launch pattern as subCol, with the job stored in cJob2.
     */
    private fun initDataList() {
        requestCallshowKey {
            cJob2 = CoroutineScope(Dispatchers.Main).launch {
                loadDataList(it)
            }
        }
    }

    /**
     * Shares loadData's view states, but online it goes on to load the list, and offline it never
     * shows a toast.
     */
    internal fun checkNetworkLoad(){
        if(checkNetworkStatus()){
            findViewById<SmartRefreshLayout>(com.xd.callshow.crazyflash.R.id.yklgac_gvigpbp_ssvysbd)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(com.xd.callshow.crazyflash.R.id.zarlb_xycnqv_wrozdl).visibility = View.GONE
            findViewById<LinearLayout>(com.xd.callshow.crazyflash.R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
            initDataList()
        }else{
            findViewById<SmartRefreshLayout>(com.xd.callshow.crazyflash.R.id.yklgac_gvigpbp_ssvysbd)?.visibility = View.GONE
            findViewById<LinearLayout>(com.xd.callshow.crazyflash.R.id.zarlb_xycnqv_wrozdl).visibility = View.VISIBLE
            findViewById<LinearLayout>(com.xd.callshow.crazyflash.R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
        }
    }

    /**
     * Page index, set to 0 on refresh and raised by one on each load-more.
     */
    internal var p=0
}
