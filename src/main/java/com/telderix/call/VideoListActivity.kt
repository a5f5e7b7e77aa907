/*
 * Shows a vertically paged, full-screen list of videos, each settling into a single page, and lets
 * the user set the shown video as the call-show video, a ringtone, or a plain download. The list,
 * start position, column and page arrive through static companion fields set by launch, not
 * through Intent extras. The scroll listener and the adapter keep mHolder and mVideoBean pointed
 * at the item on screen, and initStatus, the download and the setting steps all read them. Setting
 * anything runs storage permission, download, audio separation, toSetCall, toSetRingOrCall and
 * then a confirmation dialog. While a download runs, disabling the back container also blocks the
 * back key and paging.
 */
package com.telderix.call

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.xd.callshow.crazyflash.R
import com.dramenia.model.EventMessage
import com.dramenia.model.VideoListResponse
import com.tools.network.isInternetAvailable
import com.app.main.base.BaseActivity
import com.player.video.VideoPlayer
import com.network.host.HostClientConfig
import com.adapter.base.BaseListAdapter as BaseRecyclerAdapter
import com.adapter.base.BaseViewHolder2 as BaseViewHolder
import app.dialog.PermissionDialog
import app.util.common.ToastUtil
import app.util.common.StatusBarHelper
import app.util.common.ViewClickHelper
import app.util.common.SpUtils as PrefsHelper
import common.utils.core.PermissionHelper
import com.common.utils.HistoryManager as CallVideoStore
import com.common.utils.RingtoneSetter
import app.download.DownloadHelper
import app.download.DownloadListener
import downloader.model.task.DownloadTask
import com.drarolix.nnmjh.videoclassify.VideoProcessor
import com.telderix.call.LocalVideoActivity as LocalVideoSetActivity
import app.util.common.hasPermissions
import app.util.common.requestPermissions
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.UUID

/**
 * The base class supplies setLayoutId, initView and initData. initView builds the pager and
 * adapter, and initData attaches the scroll listener that plays videos and loads more pages.
 */
class VideoListActivity : BaseActivity() {

    /**
     * Request codes matched in onActivityResult: 100 expects RESULT_OK, 101 rechecks the
     * write-settings permission, and 102 follows the local-video screen.
     */
    private val REQUEST_CODE_GENERAL_BASIC = 100
    private val REQUEST_CODE_GENERAL_SYSTEM_SETTING = 101
    private val REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS = 102
    /**
     * Both storage permissions must be granted before any download starts; the same array is
     * checked with hasPermissions and passed to requestPermissions.
     */
    private val permissionExternal = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private var videoAdapter: ListVideoAdapterMP? = null
    /**
     * This is read from the companion when the instance is built, so launch must set startPosition
     * before startActivity. The scroll listener compares it with the snapped page so that it only
     * reacts to real page changes.
     */
    private var currentPosition: Int = startPosition
    /**
     * Becomes false once a page returns fewer than 10 items, and it never turns true again in this
     * activity, so no further pages are requested.
     */
    private var isCanScroll: Boolean = true
    private var snapHelper: PagerSnapHelper? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * The coroutine of the latest page request; onDestroy cancels it so a late response does not
     * touch the adapter.
     */
    private var launch1: Job? = null
    private var mHolder: VideoViewHolderMP? = null
    /**
     * Records that onPause paused playback, so onResume resumes only after a real pause.
     */
    private var isPlayResume: Boolean = false
    /**
     * Together with mHolder, this is the item that initStatus, downloadVideo, toSetRing and
     * setDefaultCall act on. It is re-pointed by onHolder during binding and by the idle scroll
     * branch.
     */
    private var mVideoBean: VideoListResponse.DataDTO? = null
    /**
     * Chooses the branch in checkAndRequestPermission and toSetRingOrCall. The values tested are
     * "call", "ring", "download" and "video", and setDefaultCall only acts for "call".
     */
    var type: String? = null

    /**
     * Static hand-off state. It outlives the activity, so a second launch overwrites what an open
     * instance reads.
     */
    companion object {

        private var startPosition: Int = 0
        private var dataList: MutableList<VideoListResponse.DataDTO>? = null
        private var pageIndex: Int = 0
        private var columnId: String? = ""

        /**
         * Stores the arguments in the companion before starting the activity. The list reference
         * is kept as given, so later page loads append to the caller's list object.
         */
        fun launch(
            context: Context,
            list: MutableList<VideoListResponse.DataDTO>?,
            position: Int = 0,
            columnId: String? = "",
            pageIndex: Int = 0
        ) {
            val intent = Intent(context, VideoListActivity::class.java)
            startPosition = position
            dataList = list
            this.columnId = columnId
            this.pageIndex = pageIndex
            context.startActivity(intent)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Toggles mute. When "isNoVoice" is true, volume is set to 1, the icon changes and the flag
     * becomes false, and the other way round. Without a network it only shows a toast, and any
     * exception is swallowed.
     */
    private fun onNoVoiceClick(view: View) {
        if (!isInternetAvailable()) {
            Toast.makeText(this, "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }
        try {
            if (PrefsHelper.getBoolean("isNoVoice")) {
                VideoPlayer.setVolume(1)
                findViewById<ImageView>(R.id.gzbsua_oocpxgn_nztl)
                    .setImageResource(R.mipmap.xujon_ivklyba)
                PrefsHelper.put("isNoVoice", false)
            } else {
                VideoPlayer.setVolume(0)
                findViewById<ImageView>(R.id.gzbsua_oocpxgn_nztl)
                    .setImageResource(R.mipmap.jrpsmqj_hmvxvci_hudx)
                PrefsHelper.put("isNoVoice", true)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Requests page pageIndex of columnId with a page size of 10 on the main dispatcher. It
     * appends the results to dataList and refreshes the adapter. A null columnId throws inside the
     * try and lands in the catch.
     */
    private fun getDataList() {
    launch1 = CoroutineScope(Dispatchers.Main).launch {
        try {

            // 获取配置
            val config = HostClientConfig(5)
            val service = config.service

            // 构建参数
            val requestParam = HashMap<String, Any>().apply {
                put("a", "YOUR_APP_KEY")
                put("id", columnId!!)
                put("px", pageIndex)
                put("ps", 10)
                // A fresh random UUID without its four dashes, 32 hex characters, sent with every
                // request.
                put("tc", UUID.randomUUID().toString().replace("-", ""))
            }

            // 调用 API
            val response =
                service.queryColumnResultVr(requestParam)
            // A null data field ends the request without touching isCanScroll or pageIndex.
            if (response.data == null) return@launch

            // 更新列表
            if (response.data!!.size < 10) {
                // 数据不够,没有更多,禁止滚动加载
                isCanScroll = false
            }
            // For example, a list of 10 whose next page returns 7 items grows to 17, and
            // isCanScroll turns false, so settling on position 15 loads nothing more.
            dataList?.addAll(response.data!!)
            videoAdapter?.notifyDataSetChanged()
        }catch (e: Exception) {
            // 捕获所有异常,防止崩溃
            // The page that failed is asked for again at the next settle.
            pageIndex--
        }
    }
    }


    /**
     * The back container is disabled while a download runs (onStart, onDownloading), and then the
     * back key is consumed, so the user cannot leave mid-download. Other keys pass through.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {

            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                // The same enabled flag drives canScrollVertically in initView, so back and paging
                // are locked together.
                if (findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled) {
                    return super.dispatchKeyEvent(event)
                } else {
                    return true
                }
            } else {
                return super.dispatchKeyEvent(event)
            }

    }

    /**
     * Inflates one full-height page per item. The bind step also wires the per-item buttons, which
     * set type and start the permission and download flow.
     */
    inner class ListVideoAdapterMP(
        list: MutableList<VideoListResponse.DataDTO>?
    ) : BaseRecyclerAdapter<VideoListResponse.DataDTO, VideoViewHolderMP>(list) {

        override fun onCreateHolder(): VideoViewHolderMP {
            val view = getViewByRes(R.layout.zlfjvoo_eprk)
            return VideoViewHolderMP(view)
        }

        /**
         * For the span of the bind, initStatus and the setUp call run against the item being
         * bound. Example: with currentPosition 3, binding position 4 ahead of the snap restores
         * the previous pair afterwards, while binding position 3 leaves mHolder and mVideoBean on
         * it.
         */
        override fun onHolder(holder: VideoViewHolderMP?, bean: VideoListResponse.DataDTO?, position: Int) {
            // Both fields point at this item while it is bound; an item bound off the page on
            // screen hands them back at the end. The idle branch of the scroll listener re-points
            // them at the snapped page.
            val shown = mHolder to mVideoBean
            this@VideoListActivity.mHolder = holder
            this@VideoListActivity.mVideoBean = bean
            // Forces each item to fill the RecyclerView, so the PagerSnapHelper snaps whole pages.
            holder?.itemView!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // 使用统一的点击处理
            ViewClickHelper.setOnEventClick(holder!!.tv_set, SetCallClickListener(this@VideoListActivity))
            ViewClickHelper.setOnEventClick(holder.tv_downlaod_video, DownloadOnlyClickListener(this@VideoListActivity))
            ViewClickHelper.setOnEventClick(holder.iv_accept,AcceptClickListener(this@VideoListActivity))
            ViewClickHelper.setOnEventClick(holder.iv_refuse,RefuseClickListener(this@VideoListActivity))
            ViewClickHelper.setOnEventClick(holder.tv_show,PreviewClickListener(this@VideoListActivity))
            // The ring and video buttons only record the kind of setting.
            // checkAndRequestPermission then decides between downloading and opening the
            // local-video screen.
            ViewClickHelper.setOnEventClick(holder.tv_ring_zz, object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    type = "ring"
                    checkAndRequestPermission()
                }
            })
            ViewClickHelper.setOnEventClick(holder.tv_video_zz, object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    type = "video"
                    checkAndRequestPermission()
                }
            })

            // Runs before setUp so the set or preview panels match this item as soon as it binds.
            initStatus()
            holder.iv_bg.setOnClickListener(::onVideoClick)
            holder.tv_video_name.text = mVideoBean?.nm
            // Reads url and name through mVideoBean, which at this point is the bean being bound.
            holder.jz_video.setUp(mVideoBean?.url, mVideoBean?.nm, Jzvd.SCREEN_NORMAL)
            Glide.with(mContext)
                .load(mVideoBean?.pvurl).into(holder.jz_video.posterImageView)
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT)
            // Only the page the activity was launched on starts playing from binding. Later pages
            // are started by the idle scroll branch.
            if (startPosition == position) {
                if (isInternetAvailable()) {
                    holder.jz_video.startVideo()
                } else {
                    Toast.makeText(this@VideoListActivity, "网络连接异常！", Toast.LENGTH_LONG).show()
                }
            }

            if (position != currentPosition) {
                mHolder = shown.first
                mVideoBean = shown.second
            }
        }

        /**
         * Flips the shared "VideoClick" flag and redraws. The flag is global, not per item, so it
         * also decides the panels of the next item bound or re-pointed.
         */
        private fun onVideoClick(view: View) {
            if (PrefsHelper.getBoolean("VideoClick")) {
                PrefsHelper.put("VideoClick", false)
            } else {
                PrefsHelper.put("VideoClick", true)
            }
            initStatus()
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    inner class VideoViewHolderMP(var rootView: View) :
        BaseViewHolder(rootView) {

        var tv_video_name: TextView = rootView.findViewById(R.id.xujh_xnsldu)
        var iv_bg: ImageView = rootView.findViewById(R.id.lhzkh_ngxh)
        var jz_video: VideoPlayer = rootView.findViewById(R.id.mhdg_nfbrf)
        var tv_set: TextView = rootView.findViewById(R.id.kviof_opsxca)
        var tv_ring_zz: TextView = rootView.findViewById(R.id.eebb_zycp)
        var tv_video_zz: TextView = rootView.findViewById(R.id.mbcvu_movipob)
        var tv_downlaod_video: TextView = rootView.findViewById(R.id.baiirnl_pzxnrbb)
        var iv_accept: ImageView = rootView.findViewById(R.id.xfkt_fkieb_srfq)
        var iv_refuse: ImageView = rootView.findViewById(R.id.ypsethe_vcfj_edszv)
        var tv_show: TextView = rootView.findViewById(R.id.kegxeqd_moxn)
        var rl_show: RelativeLayout = rootView.findViewById(R.id.fwixplt_ppyl)
        var ll_show_right:LinearLayout=rootView.findViewById(R.id.vavj_wghjmqq)
        var ll_set:LinearLayout=rootView.findViewById(R.id.whsyc_rpdlgdx_wrhs)
    }

    /**
     * Draws the set-state UI for mHolder from mVideoBean. It does nothing visible if mHolder is
     * null.
     */
    fun initStatus() {
        // The item counts as set when the local save path of its url equals the stored
        // "CallPhoneVideo" path. If either is null, the two only match when both are null.
        if (DownloadHelper.getVideoSavePath(mVideoBean?.url) == PrefsHelper.getString("CallPhoneVideo")) {
            mHolder?.rl_show?.visibility=View.VISIBLE
            mHolder?.ll_show_right?.visibility=View.VISIBLE
            mHolder?.ll_set?.visibility=View.GONE
            mHolder?.tv_set?.text="已设定"
            mHolder?.tv_show?.visibility=View.GONE
            mHolder?.iv_bg?.setEnabled(false)
            mHolder?.tv_set?.setEnabled(false)
        } else {
            mHolder?.tv_show?.text="预览"
            mHolder?.tv_set?.text="设为来电秀"
            mHolder?.tv_show?.visibility=View.VISIBLE
            mHolder?.iv_bg?.setEnabled(true)
            mHolder?.tv_set?.setEnabled(true)

            if(PrefsHelper.getBoolean("VideoClick"))
            {
                mHolder?.rl_show?.visibility=View.GONE
                mHolder?.ll_show_right?.visibility=View.GONE
                mHolder?.ll_set?.visibility=View.VISIBLE
            }
            else
            {
                mHolder?.rl_show?.visibility=View.VISIBLE
                mHolder?.ll_show_right?.visibility=View.VISIBLE
                mHolder?.ll_set?.visibility=View.GONE
            }
        }
    }



    /**
     * Returns from the screens opened for results. Each branch continues the step that was waiting
     * on that screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK goes straight to the confirmation dialog; any other result shows the
        // permission-failure dialog.
        if (requestCode == REQUEST_CODE_GENERAL_BASIC) {
            if (resultCode == RESULT_OK) {
                setDefaultCall()
            } else {
                toShowPermissionFail()
            }
        } else if (requestCode == REQUEST_CODE_GENERAL_SYSTEM_SETTING) {
            // Returning from the write-settings screen only continues if the permission was
            // actually granted, whatever the result code.
            if (Settings.System.canWrite(this)) {
                toSetRing()
            } else {
                toShowPermissionFail()
            }
        } else if (requestCode == REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS) {
            initStatus()
            EventBus.getDefault().post(EventMessage.getInstance("setCallPhone"))
        }
    }

    // 按当前类型检查所需权限后执行设置或下载
    private fun toSetRingOrCall() {
        // Runs after the video is downloaded and split. Each type checks its own permissions, and
        // a missing one opens a settings screen instead of continuing.
        when (type) {
            "call" -> {
                // All four checks must pass, or the permission-setting screen opens. Nothing here
                // resumes the flow when it returns.
                if (PermissionHelper.isRunningKeepEnabled(this) &&
                    PermissionHelper.isReplaceInterfaceEnabled(this) &&
                    PermissionHelper.isModifyRingEnabled(this) &&
                    PermissionHelper.isWriteSettingsGranted(this)
                ) {
                    setDefaultCall()
                } else {
                    startActivity(Intent(this, PermissionSettingActivity::class.java))
                }
            }
            "ring" -> {
                // Below API 23 the ring branch does nothing. From 23 on, a missing write-settings
                // permission opens the system screen with request code 101, and onActivityResult
                // resumes at toSetRing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(this)) {
                        toSetRing()
                    } else {
                        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        intent.setData(Uri.parse("package:$packageName"))
                        startActivityForResult(intent, REQUEST_CODE_GENERAL_SYSTEM_SETTING)
                    }
                }
            }
            "download" -> {
                // Reached after downloadVideo, so with permission it only confirms success.
                // Without permission it asks again and downloads once more on grant.
                if (hasPermissions(*permissionExternal)) {
                    ToastUtil.show("下载成功")
                } else {
                    requestPermissions(this, permissionExternal, 5) {
                        // 权限回调成功后开始下载
                        downloadVideo()
                    }
                }
            }
        }
    }

    /**
     * Entry point of the per-item buttons. Without a network it stops at a toast.
     */
    @SuppressLint("CheckResult")
    fun checkAndRequestPermission() {
        if (!isInternetAvailable()) {
            Toast.makeText(this, "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }

        // The flow for call, ring and download is: storage permission, then download, then
        // conversion on completion, then toSetCall, then toSetRingOrCall.
        if (hasPermissions(*permissionExternal)) {
            // "video" skips the download and opens the local-video screen. Any type not listed
            // does nothing even with permission.
            when (type) {
                "call", "ring", "download" -> downloadVideo()
                "video" -> startActivityForResult(
                    Intent(this, LocalVideoSetActivity::class.java),
                    REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS
                )
            }
        } else {
            // Storage first, then start over, so nothing is set before the file is downloaded.
            requestPermissions(this, permissionExternal, 5) { checkAndRequestPermission() }
        }
    }

    /**
     * The dialog's click callback is the commit point. The ring path is stored for every type, but
     * the history and "CallPhoneVideo" are only written for "call".
     */
    private fun setDefaultCall() {
        val dialog = PermissionDialog(this)
        dialog.setCallback(object : PermissionDialog.Callback {
            override fun onClick() {
                // The ring file was produced by separateMp4 at this same path after the download.
                PrefsHelper.put("CallShowRing", DownloadHelper.getRingSavePath(mVideoBean?.url))
                if (type == "ring") {

                } else if (type == "call") {
                    // Scans the whole history by id, so a video already present is not inserted
                    // twice, e.g. a second set of id 42 adds nothing.
                    var isContains=false
                    for(bean in CallVideoStore.getHistoryList())
                    {
                        if(bean.id==mVideoBean?.id)
                        {
                            isContains=true
                        }
                    }
                    if(!isContains) {
                        // Stored with selected set to false. mVideoBean must be non-null here or
                        // the !! throws.
                        mVideoBean?.selected = false
                        CallVideoStore.insertHistory(mVideoBean!!)
                    }

                    // This stores the same local path that initStatus compares against, so the
                    // item immediately shows as set. "VideoClick" is reset so the overlay panels
                    // are shown.
                    PrefsHelper.put(
                        "CallPhoneVideo",
                        DownloadHelper.getVideoSavePath(mVideoBean?.url)
                    )
                    PrefsHelper.put("VideoClick",false)
                    initStatus()
                    EventBus.getDefault().post(EventMessage.getInstance("setCallPhone"))
                }
            }
        })
        // Nothing is stored until the user clicks in the dialog.
        dialog.show()
    }

    /**
     * Downloads the current item's url. The listener moves the UI between a locked,
     * progress-showing state and an unlocked one, and success continues into separation and
     * setting.
     */
    private fun downloadVideo() {
        DownloadHelper.downloadUrl(mVideoBean?.url, object : DownloadListener {
            // Locks back and paging and disables the item's toggle area, then shows the progress
            // panel.
            override fun onStart(task: DownloadTask?) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = false
                    mHolder?.iv_bg?.isEnabled = false
                    findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.VISIBLE
                }
            }

            // Unlocks the UI, then splits the downloaded mp4 so its audio is written to the ring
            // path. Only a successful split continues the flow.
            override fun onCompleted(task: DownloadTask?) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
                    // 下载完成后处理本地视频文件
                    VideoProcessor.separateMp4(
                        DownloadHelper.getVideoSavePath(mVideoBean?.url),
                        DownloadHelper.getRingSavePath(mVideoBean?.url),
                        object : VideoProcessor.Listener {
                            override fun onResult(success: Boolean?) {
                                // Only a successful conversion re-enters toSetCall to continue
                                // into setting the call or ring. A failure just shows a message.
                                if (success!!) {
                                    toSetCall()
                                } else {
                                    Toast.makeText(this@VideoListActivity, "视频处理失败！", Toast.LENGTH_LONG).show()
                                }
                            }
                        })
                }
            }

            // Every error unlocks the UI and hides the progress. The network toast appears only
            // when the connection is gone, so other failures close the panel silently.
            override fun onError(task: DownloadTask?, code: Int) {
                runOnUiThread {
                    if (!isInternetAvailable()) {
                        Toast.makeText(this@VideoListActivity, "网络连接异常！", Toast.LENGTH_LONG).show()
                    }
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
                }
            }

            // A file already on disk skips both the progress UI and the split, and goes straight
            // to toSetCall.
            override fun onAlreadyDownload() {
                toSetCall()
            }

            // Cancel and pause restore the same unlocked state as an error, so the user can leave
            // or page again.
            override fun onCancel(task: DownloadTask?) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
                }
            }

            // Fires repeatedly, so it re-applies the lock each time and updates the percentage.
            override fun onDownloading(task: DownloadTask?) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = false
                    mHolder?.iv_bg?.isEnabled = false
                    // toInt truncates, so 42.7 shows as "42%". A null task or percent shows
                    // "null%".
                    findViewById<TextView>(R.id.ddho_kjxxi).text = "${task?.percent?.toInt()}%"
                }
            }

            // A paused download leaves no progress panel and no way in this screen to resume it.
            override fun onPause(task: DownloadTask?) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility = View.GONE
                }
            }

            override fun onPrepare(task: DownloadTask?) {
            }
        })
    }

    /**
     * Shows the dialog in its alternate mode (argument 1), and its click does nothing.
     */
    private fun toShowPermissionFail() {
        val dialogAccess = PermissionDialog(this, 1)
        dialogAccess.setCallback(object : PermissionDialog.Callback {
            override fun onClick() {
            }
        })
        dialogAccess.show()
    }

    /**
     * Passes the remote url and the song fields. On success it continues to the same confirmation
     * dialog used for calls.
     */
    private fun toSetRing() {
        RingtoneSetter.setDefaultRing(this, mVideoBean?.url, mVideoBean?.song?.name, mVideoBean?.song?.singer, object : RingtoneSetter.Listener {
            override fun onSuccess() { setDefaultCall() }
        })
    }

    /**
     * Cancels a pending page request and releases every Jzvd player so nothing keeps playing after
     * the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (launch1 != null) {
            launch1?.cancel()
        }
        Jzvd.releaseAllVideos()
    }

    /**
     * The flag set here is what lets onResume tell a pause-resume cycle from the first resume.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
        isPlayResume = true
    }

    /**
     * Resumes the player that onPause paused, then clears the flag so the next plain resume does
     * nothing.
     */
    override fun onResume() {
        super.onResume()
        if (isPlayResume) {
            Jzvd.goOnPlayOnResume()
            isPlayResume = false
        }
    }

    /**
     * Acts only when scrolling settles: the snapped page becomes current, starts playing, and may
     * trigger the next page load.
     */
    override fun initData() {
        findViewById<RecyclerView>(R.id.vlpma_aohye).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // Only the idle state matters, because only then has the PagerSnapHelper
                    // finished settling on one page.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // findSnapView needs at least one attached child, so an empty list that
                        // settles has no page to act on.
                        val view: View? = snapHelper!!.findSnapView(layoutManager) ?: return
                        val position = recyclerView.getChildAdapterPosition(view!!)
                        // Settling back on the same page leaves playback and the current item
                        // untouched.
                        if (currentPosition != position) {
                            // Stops whichever video was playing before starting the new page, so
                            // only one plays at a time.
                            Jzvd.releaseAllVideos()
                            val viewHolder: RecyclerView.ViewHolder = recyclerView.getChildViewHolder(view)
                            if (viewHolder is VideoViewHolderMP) {
                                viewHolder.run {
                                    if (isInternetAvailable()) {

                                        jz_video.startVideo()
                                    } else {
                                        Toast.makeText(this@VideoListActivity, "网络连接异常！", Toast.LENGTH_LONG)
                                            .show()
                                    }
                                    // Re-points the shared item so that later button actions and
                                    // initStatus act on the page now on screen.
                                    mVideoBean = dataList?.get(position)
                                    mHolder = viewHolder
                                }
                            }
                            // Prefetches when the second-to-last item settles, e.g. position 8 in
                            // a list of 10. pageIndex is raised first, and getDataList lowers it
                            // again on failure.
                            if (position == (dataList!!.size - 2)) {
                                if (isCanScroll) {
                                    pageIndex++
                                    getDataList()
                                }
                            }
                        }
                        // Updated on every settle, even when the position did not change.
                        currentPosition = position
                    }

                    else -> {

                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
    }

    /**
     * Sets up a paged vertical list. The adapter wraps the companion list, and the initial scroll
     * lands on startPosition, which onHolder also uses to autoplay.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this, findViewById<RelativeLayout>(R.id.bzsbyd_mqtsgqu_hwcb))
        StatusBarHelper.setLightStatusBar(this, false)
        snapHelper = PagerSnapHelper().apply {
            attachToRecyclerView(findViewById(R.id.vlpma_aohye))
        }
        videoAdapter = ListVideoAdapterMP(dataList)
        // Vertical scrolling follows the back container's enabled flag, so downloads lock paging
        // too.
        layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled
            }
        }
        findViewById<RecyclerView>(R.id.vlpma_aohye).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.vlpma_aohye).adapter = videoAdapter
        // Must come after the adapter is attached so the position exists. It does not fire the
        // idle listener, so currentPosition already equals startPosition.
        findViewById<RecyclerView>(R.id.vlpma_aohye).scrollToPosition(startPosition)
        findViewById<LinearLayout>(R.id.lecdyh_afefepq).setOnClickListener(::onBackClick)
        findViewById<ImageView>(R.id.gzbsua_oocpxgn_nztl).setOnClickListener(::onNoVoiceClick)
        // Restores the saved mute state for the player and the icon, matching what onNoVoiceClick
        // writes.
        if (PrefsHelper.getBoolean("isNoVoice")) {
            VideoPlayer.setVolume(0)
            findViewById<ImageView>(R.id.gzbsua_oocpxgn_nztl).setImageResource(R.mipmap.jrpsmqj_hmvxvci_hudx)
        } else {
            VideoPlayer.setVolume(1)
            findViewById<ImageView>(R.id.gzbsua_oocpxgn_nztl).setImageResource(R.mipmap.xujon_ivklyba)
        }
    }

    /**
     * Layout inflated by the base activity for this screen.
     */
    override fun setLayoutId(): Int {
        return R.layout.zx_activity_video_list
    }

    /**
     * Reached from download and processing callbacks that can arrive after the user leaves.
     * Returning when finishing keeps dialogs and settings screens from opening on a closing
     * activity.
     */
    private fun toSetCall() {
        if (isFinishing) {
            return
        }
        toSetRingOrCall()
    }


}
