/*
 * Shows a full-screen, vertically paged list of videos, plays the page that snaps into view, and
 * lets the user download that video and make it the call-show video or the ringtone. The caller
 * fills the companion fields through actionStart before the activity exists; initView builds the
 * list from them and initData adds the scroll listener that switches playback and loads further
 * pages of ten. The fields mHolder and mVideoBean always point at the page on screen, and every
 * button acts on them. A button sets type, then checkAndRequestPermission, downloadVideo,
 * VideoProcessor.separateMp4, toSetRingOrCall and setDefaultCall run in turn, and type decides how
 * the chain ends.
 */
package com.drarolix.nnmjh.videoclassify

import android.Manifest
import android.app.Activity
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

import com.bumptech.glide.Glide
import com.dramenia.model.EventMessage
import com.dramenia.model.VideoListResponse as VideoInfo
import app.download.DownloadHelper
import app.download.DownloadListener
import downloader.model.task.DownloadTask
import app.dialog.PermissionDialog as ConfirmDialog
import com.app.main.base.BaseActivity
import app.util.common.ViewClickHelper
import com.common.utils.HistoryManager
import app.util.common.StatusBarHelper
import com.common.utils.RingtoneSetter
import app.util.common.SpUtils
import common.utils.core.PermissionHelper
import app.util.common.ToastUtil
import com.tools.network.isInternetAvailable
import app.util.common.requestPermissions
import app.util.common.hasPermissions as isGranted
import app.util.common.showLuckAd as loadInter
import com.telderix.call.LocalVideoActivity as LocalSetActivity
import com.telderix.call.PermissionSettingActivity as CallSetActivity
import com.player.video.VideoPlayer
import com.umeng.analytics.MobclickAgent
import com.xd.callshow.crazyflash.R
import com.network.host.HostClientConfig as ApiClient
import com.adapter.base.BaseListAdapter
import com.adapter.base.BaseViewHolder2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import java.util.HashMap
import java.util.UUID

class VideoListActivity : BaseActivity() {

    /**
     * Built in initView with vertical scrolling locked whenever the back button is disabled, so
     * the user cannot page away while a download runs.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var snapHelper: PagerSnapHelper? = null
    /**
     * Cleared once a page returns fewer than ten items; after that the scroll listener stops
     * asking for more pages.
     */
    private var isCanScroll: Boolean = true

    /**
     * Read from the companion when the activity is constructed, so actionStart must set mPosition
     * first, which it does before startActivity. The scroll listener then holds the adapter
     * position of the page last seen at rest.
     */
    private var currentPosition = mPosition
    private var mVideoBean: VideoInfo.DataDTO? = null
    /**
     * Set by onPause so that onResume resumes only playback this activity paused, and not on the
     * first resume after creation.
     */
    private var isPlayResume = false
    private val REQUEST_CODE_GENERAL_BASIC = 100
    /**
     * Used for the system write-settings screen opened by the "ring" branch; onActivityResult
     * checks canWrite again when it returns.
     */
    private val REQUEST_CODE_GENERAL_SYSTEM_SETTING = 101
    /**
     * Used for the local-video screen opened by the "video" action; its result refreshes the
     * status panel and posts the same event as setDefaultCall.
     */
    private val REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS = 102
    /**
     * Holds one of "download", "call", "ring" or "video". It is written by the buttons before
     * checkAndRequestPermission and read again after the asynchronous download and dialogs, so a
     * later button press replaces the pending action.
     */
    var type: String? = null

    /**
     * The back key is swallowed while the back button view is disabled, which the download
     * callbacks do from start until pause, cancel, error or completion. This keeps the activity
     * open mid-download.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled) {
                return super.dispatchKeyEvent(event)
            } else {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_item = findViewById<RelativeLayout>(R.id.bzsbyd_mqtsgqu_hwcb)
        StatusBarHelper.setPadding(this, rl_item)
        StatusBarHelper.setLightStatusBar(this, false)
        snapHelper = PagerSnapHelper()
        // The snap helper stops each fling on one whole item, and the scroll listener reads
        // findSnapView to learn which page is shown.
        snapHelper!!.attachToRecyclerView(findViewById<RecyclerView>(R.id.vlpma_aohye))
        // The adapter is built over mList, the same list that getDataList appends to before
        // calling notifyDataSetChanged.
        videoAdapter = ListVideoAdapterMP(mList)
        layoutManager = object : LinearLayoutManager(this@VideoListActivity) {
            override fun canScrollVertically(): Boolean {
                return findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled
            }
        }
        findViewById<RecyclerView>(R.id.vlpma_aohye).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.vlpma_aohye).adapter = videoAdapter
        // Opens on the item the caller chose. That same index also decides which bound item starts
        // playing in onHolder.
        findViewById<RecyclerView>(R.id.vlpma_aohye).scrollToPosition(mPosition)
        findViewById<LinearLayout>(R.id.lecdyh_afefepq).setOnClickListener { finish() }
        // Toggles mute and stores it under "isNoVoice", so the choice lasts beyond this screen.
        // Offline, the toggle does nothing except show a toast.
        findViewById<ImageView>(R.id.gzbsua_oocpxgn_nztl).setOnClickListener {
            if (!isInternetAvailable()) {
                Toast.makeText(
                    this,
                    "网络连接异常！",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            try {
                if (SpUtils.getBoolean("isNoVoice")) {
                    VideoPlayer.setVolume(1)
                    findViewById<ImageView>(R.id.gzbsua_oocpxgn_nztl).setImageResource(R.mipmap.xujon_ivklyba)
                    SpUtils.put("isNoVoice", false)
                } else {
                    VideoPlayer.setVolume(0)
                    findViewById<ImageView>(R.id.gzbsua_oocpxgn_nztl).setImageResource(R.mipmap.jrpsmqj_hmvxvci_hudx)
                    SpUtils.put("isNoVoice", true)
                }
            } catch (e: Exception) {

            }
        }
        // Applies the stored mute state and its matching icon at start: true means volume 0, false
        // or missing means volume 1.
        if (SpUtils.getBoolean("isNoVoice")) {
            VideoPlayer.setVolume(0)
            findViewById<ImageView>(R.id.gzbsua_oocpxgn_nztl).setImageResource(R.mipmap.jrpsmqj_hmvxvci_hudx)
        } else {
            VideoPlayer.setVolume(1)
            findViewById<ImageView>(R.id.gzbsua_oocpxgn_nztl).setImageResource(R.mipmap.xujon_ivklyba)
        }
    }

    /**
     * Kept so onDestroy can cancel the request; the scope built here is not bound to the activity
     * lifecycle.
     */
    private var launch1: Job? = null
    /**
     * Fetches one page of up to ten items for column mSubId at page index mFrom. It sends a fresh
     * 32-character hex token, which is a UUID with its four dashes removed. The results are
     * appended to the shared list. For example, a page of 7 items sets isCanScroll to false, and
     * no more pages are asked for.
     */
    private fun getDataList() {
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = HashMap<String, Any>()
                map["a"] = "YOUR_APP_KEY"
                map["id"] = mSubId
                map["px"] = mFrom
                map["ps"] = 10
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val apiClient = ApiClient(5)
                val api = apiClient.service
                val result = api.queryColumnResultVr(map)
                // A response without data leaves the list, mFrom and isCanScroll unchanged.
                val dataList = result.data ?: return@launch
                if (dataList.size < 10) isCanScroll = false
                mList?.addAll(dataList)
                videoAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                // The page that failed is asked for again at the next settle.
                mFrom--
            }
        }
    }

    override fun initData() {
        // Relies on snapHelper and layoutManager set in initView, so initView must run before
        // initData.
        findViewById<RecyclerView>(R.id.vlpma_aohye).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Work happens only when scrolling comes to rest, so a fling across several pages
                // switches playback once, for the page it lands on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val view = snapHelper!!.findSnapView(layoutManager) ?: return
                    val pos = recyclerView.getChildAdapterPosition(view)
                    // If the snapped page is the same one, playback stays untouched;
                    // currentPosition is still rewritten below.
                    if (currentPosition != pos) {
                        // Stops every player before starting the new page, so only one video plays
                        // at a time.
                        VideoPlayer.releaseAllVideos()
                        val holder = recyclerView.getChildViewHolder(view)
                        if (holder != null && holder is VideoViewHolderMP) {
                            if (isInternetAvailable()) {
                                holder.jz_video.startVideoAfterPreloading()
                            } else {
                                Toast.makeText(
                                    this@VideoListActivity,
                                    "网络连接异常！",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            // A bound neighbour leaves mHolder and mVideoBean on the page on
                            // screen. This re-points them at the newly snapped item, so the
                            // button actions apply to it.
                            mVideoBean = mList?.get(pos)
                            mHolder = holder
                        }
                        // The next page is asked for when the user rests on the second-to-last
                        // item. With 10 items loaded, resting at index 8 raises mFrom by one and
                        // calls getDataList.
                        if (pos == mList!!.size - 2 && isCanScroll) {
                            mFrom++
                            getDataList()
                        }
                    }
                    currentPosition = pos
                }
            }
        })
    }

    /**
     * 检查权限申请
     */
    fun checkAndRequestPermission() {
        if (!isInternetAvailable()) {
            Toast.makeText(
                this,
                "网络连接异常！",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        if (isGranted(*permissionExternal)) {
            when (type) {
                "download", "call", "ring" -> {
                    loadInter(this) { downloadVideo() }
                }

                "video" -> {
                    startActivityForResult(
                        Intent(
                            this,
                            LocalSetActivity::class.java,
                        ), REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS
                    )
                }
            }

        } else {
            // Without storage access it asks for it first and then starts over, so nothing is set
            // before the file is downloaded.
            requestPermissions(this, permissionExternal, 5) { checkAndRequestPermission() }
        }
    }

    /**
     * Both storage permissions must be granted together; isGranted and requestPermissions take the
     * whole array.
     */
    private val permissionExternal =
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

    /**
     * Downloads the current page's video. A file already on disk skips straight to toSetCall. A
     * fresh download locks back navigation, paging and the background tap until it stops, and on
     * completion it is split by VideoProcessor before toSetCall. Each UI change is posted with
     * runOnUiThread, so the listener may be called from any thread.
     */
    private fun downloadVideo() {
        DownloadHelper.downloadUrl(mVideoBean?.url, object : DownloadListener {
            override fun onAlreadyDownload() {
                toSetCall()
            }

            // Shows the progress panel and disables the back button, which in turn stops the back
            // key and vertical scrolling.
            override fun onStart(downloadTask: DownloadTask?) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = false
                    mHolder?.iv_bg?.isEnabled = false
                    findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility =
                        View.VISIBLE
                }

            }

            override fun onPrepare(downloadTask: DownloadTask?) {
            }

            override fun onDownloading(downloadTask: DownloadTask?) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = false
                    mHolder?.iv_bg?.isEnabled = false
                    // The percentage is cut down to a whole number, so 42.7 shows as "42%".
                    findViewById<TextView>(R.id.ddho_kjxxi).text =
                        "${downloadTask?.percent?.toInt()}%"
                }
            }

            // Pause, cancel, error and completion all undo the locks set in onStart and hide the
            // progress panel.
            override fun onPause(downloadTask: DownloadTask?) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility =
                        View.GONE
                }
            }

            override fun onCancel(downloadTask: DownloadTask?) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility =
                        View.GONE
                }
            }

            override fun onError(downloadTask: DownloadTask, errorCode: Int) {
                runOnUiThread {
                    if (!isInternetAvailable()) {
                        Toast.makeText(
                            this@VideoListActivity,
                            "网络连接异常！",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility =
                        View.GONE
                }
            }

            override fun onCompleted(downloadTask: DownloadTask) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.lecdyh_afefepq).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.zafkh_kvut_dgsxxg).visibility =
                        View.GONE
                    // Splits the downloaded MP4 into the ring path derived from the same URL.
                    // toSetCall runs only when the result is true, and the audio file written here
                    // is what setDefaultCall later stores under "CallShowRing".
                    VideoProcessor.separateMp4(
                        DownloadHelper.getVideoSavePath(mVideoBean?.url),
                        DownloadHelper.getRingSavePath(mVideoBean?.url),
                        object : VideoProcessor.Listener {
                                override fun onResult(result: Boolean?) {
                                    if (result!!) {
                                        toSetCall()
                                    } else {
                                        Toast.makeText(
                                            this@VideoListActivity,
                                            "视频处理失败！",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            })
                }
            }
        })
    }


    /**
     * The holder whose panels initStatus updates and whose background tap the download callbacks
     * enable and disable. It is shared between the adapter and the activity.
     */
    private var mHolder: VideoViewHolderMP? = null

    /**
     * Every bound item sets mHolder and mVideoBean and refreshes its status panel from them; an
     * item bound off the page on screen hands them back at the end.
     */
    inner class ListVideoAdapterMP(list: MutableList<VideoInfo.DataDTO>?) :
        BaseListAdapter<VideoInfo.DataDTO, VideoViewHolderMP>(list) {
        override fun onCreateHolder(): VideoViewHolderMP {
            return VideoViewHolderMP(getViewByRes(R.layout.zlfjvoo_eprk))
        }

        override fun onHolder(holder: VideoViewHolderMP?, bean: VideoInfo.DataDTO, position: Int) {
            // Saves the on-screen pair so it can be put back after this bind, because the bind
            // below points both fields at the item being bound.
            val shown = mHolder to mVideoBean
            mHolder = holder
            mVideoBean = bean
            // Each item fills the whole RecyclerView, so the snap helper pages exactly one video
            // per screen.
            holder!!.itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // These click handlers do not capture the bound item. They act on mHolder and
            // mVideoBean at click time, which the scroll listener keeps on the page shown.
            ViewClickHelper.setOnEventClick(holder.tv_show, object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    if (!isInternetAvailable()) {
                        Toast.makeText(
                            this@VideoListActivity, "网络连接异常！", Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                    MobclickAgent.onEvent(this@VideoListActivity, "yl")
                    SpUtils.put("VideoClick", true)
                    // Preview sets the global "VideoClick" flag, so initStatus hides the overlay
                    // panels and shows the settings row.
                    initStatus()
                }
            })
            ViewClickHelper.setOnEventClick(
                holder.tv_downlaod_video,
                object : ViewClickHelper.OnEventClickListener {
                    override fun onEventClick() {
                        type = "download"
                        checkAndRequestPermission()
                    }
                })

            ViewClickHelper.setOnEventClick(holder.iv_refuse, object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    type = "call"
                    checkAndRequestPermission()
                }
            })
            ViewClickHelper.setOnEventClick(holder.iv_accept, object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    type = "call"
                    checkAndRequestPermission()
                }
            })
            ViewClickHelper.setOnEventClick(holder.tv_set, object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@VideoListActivity, "szldx")
                    type = "call"
                    checkAndRequestPermission()
                }
            })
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
            // Runs while mHolder still points at the holder being bound, so its panels match the
            // stored call-show video and the "VideoClick" flag.
            this@VideoListActivity.initStatus()
            // Flips the global "VideoClick" flag and redraws. initStatus disables this view when
            // the item is already the call-show video, so the view cannot flip it then.
            holder.iv_bg.setOnClickListener {
                if (SpUtils.getBoolean("VideoClick")) {
                    SpUtils.put("VideoClick", false)
                } else {
                    SpUtils.put("VideoClick", true)
                }
                initStatus()
            }
            holder.tv_video_name.text = mVideoBean?.nm
            holder.jz_video.setUp(
                mVideoBean?.url, mVideoBean?.nm, VideoPlayer.SCREEN_NORMAL
            )
            Glide.with(context).load(mVideoBean?.pvurl).into(holder.jz_video.posterImageView)
            VideoPlayer.setVideoImageDisplayType(VideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT)
            // Only the item at the opening index starts itself on bind; later pages start from the
            // scroll listener.
            if (mPosition == position) {
                if (isInternetAvailable()) {
                    holder.jz_video.startVideoAfterPreloading()
                } else {
                    Toast.makeText(
                        this@VideoListActivity, "网络连接异常！", Toast.LENGTH_LONG
                    ).show()
                }
            }
            // A neighbour bound ahead of time must not take over mHolder and mVideoBean, so the
            // saved pair is restored.
            if (position != currentPosition) {
                mHolder = shown.first
                mVideoBean = shown.second
            }
        }
    }

    /**
     * Compares the current item's saved-video path with the "CallPhoneVideo" preference. A match
     * shows the already-set state with both toggles disabled. Otherwise it labels the buttons and
     * lets "VideoClick" choose between the overlay panels and the settings row. When mHolder is
     * null, every step is skipped.
     */
    fun initStatus() {
        if (DownloadHelper.getVideoSavePath(mVideoBean?.url) == SpUtils.getString("CallPhoneVideo")) {
            mHolder?.rl_show?.visibility = View.VISIBLE
            mHolder?.ll_show_right?.visibility = View.VISIBLE
            mHolder?.ll_set?.visibility = View.GONE
            mHolder?.tv_set?.text = "已设定"
            mHolder?.tv_show?.visibility = View.GONE
            mHolder?.iv_bg?.isEnabled = false
            mHolder?.tv_set?.isEnabled = false
        } else {
            mHolder?.tv_show?.text = "预览"
            mHolder?.tv_set?.text = "设为来电秀"
            mHolder?.tv_show?.visibility = View.VISIBLE
            mHolder?.iv_bg?.isEnabled = true
            mHolder?.tv_set?.isEnabled = true
            if (SpUtils.getBoolean("VideoClick")) {
                mHolder?.rl_show?.visibility = View.GONE
                mHolder?.ll_show_right?.visibility = View.GONE
                mHolder?.ll_set?.visibility = View.VISIBLE
            } else {
                mHolder?.rl_show?.visibility = View.VISIBLE
                mHolder?.ll_show_right?.visibility = View.VISIBLE
                mHolder?.ll_set?.visibility = View.GONE
            }
        }
    }

    /**
     * Reached from download callbacks that can arrive after the user has left, so it returns
     * without doing anything once the activity is finishing.
     */
    fun toSetCall() {
        if (this.isFinishing) {
            return
        }
        toSetRingOrCall()
    }

    /**
     * Finishes the action named by type. "download" only reports success, or asks for storage
     * again and downloads again. "call" needs all four PermissionHelper checks, or it opens the
     * call permission screen. "ring" needs system-settings write access, or it asks for it.
     */
    private fun toSetRingOrCall() {
        when (type) {
            "download" -> {
                if (isGranted(*permissionExternal)) {
                    ToastUtil.show("下载成功")
                } else {
                    requestPermissions(this, permissionExternal, 5) {
                        downloadVideo()
                    }
                }
            }

            "call" -> {
                // If any of the four checks fails, the user is sent to the settings screen with no
                // result awaited, so the user must press the button again afterwards.
                if (PermissionHelper.isReplaceInterfaceEnabled(this) && PermissionHelper.isModifyRingEnabled(this) && PermissionHelper.isWriteSettingsGranted(
                        this
                    ) && PermissionHelper.isRunningKeepEnabled(this)
                ) {
                    setDefaultCall()
                } else {
                    startActivity(
                        Intent(
                            this,
                            CallSetActivity::class.java
                        )
                    )
                }
            }

            "ring" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(this)) {
                        toSetRing()
                    } else {
                        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        // A "package:" URI with this app's name opens the write-settings page for
                        // this app alone.
                        intent.data = Uri.parse("package:" + packageName)
                        startActivityForResult(intent, REQUEST_CODE_GENERAL_SYSTEM_SETTING)
                    }
                }
            }
        }
    }

    /**
     * Sets the system ringtone from the current item's URL and song details. Only success is
     * handled, and it goes on to the same confirm dialog as the "call" branch.
     */
    private fun toSetRing() {
        RingtoneSetter.setDefaultRing(
            this,
            mVideoBean?.url,
            mVideoBean?.song?.name,
            mVideoBean?.song?.singer,
            object : RingtoneSetter.Listener {
                override fun onSuccess() {
                    setDefaultCall()
                }
            })
    }

    /**
     * Shows a confirm dialog. On click, the ring path is always stored under "CallShowRing". Only
     * for "call" is the item also saved as the call-show video, so for "ring" "CallPhoneVideo"
     * stays as it was.
     */
    private fun setDefaultCall() {
        val dialog = ConfirmDialog(this)
        dialog.setCallback(object : ConfirmDialog.Callback {
            override fun onClick() {
                SpUtils.put("CallShowRing", DownloadHelper.getRingSavePath(mVideoBean?.url))
                when (type) {
                    "call" -> {
                        var isInHistory = false
                        // The whole history is scanned by id, so an item already in it is not
                        // inserted a second time.
                        HistoryManager.getHistoryList().forEach {
                            if (it.id == mVideoBean?.id) {
                                isInHistory = true
                            }
                        }
                        if (!isInHistory) {
                            mVideoBean?.selected = false
                            HistoryManager.insertHistory(mVideoBean!!)
                        }
                        // Storing this path is what makes initStatus show the already-set state
                        // for this item.
                        SpUtils.put(
                            "CallPhoneVideo", DownloadHelper.getVideoSavePath(
                                mVideoBean?.url
                            )
                        )
                        SpUtils.put("VideoClick", false)
                        initStatus()
                        // Posts "setCallPhone" so that other screens listening on EventBus can
                        // refresh.
                        EventBus.getDefault()
                            .post(EventMessage.getInstance("setCallPhone"))
                    }

                    "ring" -> {
                    }
                }
            }
        })
        dialog.show()
    }

    override fun setLayoutId(): Int {
        return R.layout.zx_activity_video_list
    }

    /**
     * Each request code goes back into the chain it came from: the write-settings result checks
     * canWrite again itself instead of trusting resultCode, and the local-video result refreshes
     * whatever its resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GENERAL_BASIC) {
            if (resultCode == Activity.RESULT_OK) {
                setDefaultCall()
            } else {
                toShowPermissionFail()
            }
        } else if (requestCode == REQUEST_CODE_GENERAL_SYSTEM_SETTING) {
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

    private fun toShowPermissionFail() {
        // The click callback is empty, so the dialog only informs and changes no state.
        val dialog = ConfirmDialog(this, 1)
        dialog.setCallback(object : ConfirmDialog.Callback {
            override fun onClick() {

            }
        })
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only if onPause set the flag, then clears it so a later resume does not repeat
        // it.
        if (isPlayResume) {
            VideoPlayer.goOnPlayOnResume()
            isPlayResume = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Every pause, including leaving for a permission or settings screen, pauses playback and
        // arms the resume.
        VideoPlayer.goOnPlayOnPause()
        isPlayResume = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a page request still running so it cannot append to the list or notify the
        // adapter after destruction.
        launch1?.cancel()
        VideoPlayer.releaseAllVideos()
    }

    /**
     * Looks up every child view once when the holder is created. onHolder, initStatus and the
     * download callbacks then reach the views through these fields.
     */
    inner class VideoViewHolderMP(var rootView: View) : BaseViewHolder2(rootView) {
        var tv_video_name: TextView = rootView.findViewById(R.id.xujh_xnsldu)
        var iv_bg: ImageView = rootView.findViewById(R.id.lhzkh_ngxh)
        var jz_video: VideoPlayer = rootView.findViewById(R.id.mhdg_nfbrf)
        var tv_show: TextView = rootView.findViewById(R.id.kegxeqd_moxn)
        var tv_video_zz: TextView = rootView.findViewById(R.id.mbcvu_movipob)
        var tv_ring_zz: TextView = rootView.findViewById(R.id.eebb_zycp)
        var tv_downlaod_video: TextView = rootView.findViewById(R.id.baiirnl_pzxnrbb)
        var iv_refuse: ImageView = rootView.findViewById(R.id.ypsethe_vcfj_edszv)
        var iv_accept: ImageView = rootView.findViewById(R.id.xfkt_fkieb_srfq)
        var tv_set: TextView = rootView.findViewById(R.id.kviof_opsxca)
        var rl_show: RelativeLayout = rootView.findViewById(R.id.fwixplt_ppyl)
        var ll_show_right: LinearLayout = rootView.findViewById(R.id.vavj_wghjmqq)
        var ll_set: LinearLayout = rootView.findViewById(R.id.whsyc_rpdlgdx_wrhs)
    }

    /**
     * Static state handed over from actionStart. It outlives each activity instance, and every
     * later actionStart overwrites it. mFrom is the page index that the scroll listener advances
     * and that getDataList sends.
     */
    companion object {
        private var mList: MutableList<VideoInfo.DataDTO>? = null
        private var mPosition = 0
        private var mFrom = 0
        private var mSubId: String = ""

        /**
         * Fills the static fields before startActivity, because the new instance reads mPosition
         * during construction and mList in initView.
         */
        fun actionStart(
            context: Context,
            list: MutableList<VideoInfo.DataDTO>?,
            position: Int = 0,
            subId: String = "",
            from: Int = 0
        ) {
            val intent = Intent(context, VideoListActivity::class.java)
            mPosition = position
            mList = list
            mSubId = subId
            mFrom = from
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initView; getDataList notifies it after each appended page.
     */
    private var videoAdapter: ListVideoAdapterMP? = null

}
