/*
 * Shows a full-screen, vertically paged video feed grouped under category tabs, and lets the user
 * preview a video, download it, and set it as the incoming-call video or the ringtone. Loading
 * runs initData → toGetData → getData, which builds the tab strip and then calls getDataList to
 * fill mList page by page. The scroll listener snaps to one page at a time, starts its video, and
 * asks for the next page near the end. mVideoBean and mHolder mark the item and holder that
 * initStatus and the download and set actions work on, and type picks which branch those actions
 * take. The lifecycle overrides pause, resume and release VideoPlayer and cancel the two loading
 * jobs.
 */
package com.drarolix.nnmjh.videoclassify

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.provider.Settings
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
import com.androidx.basis.BasisTask
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dramenia.model.EventMessage
import com.xd.callshow.ringtone.model.ListResponse as SubListResponse
import com.dramenia.model.VideoListResponse as VideoInfo
import app.download.DownloadHelper
import app.download.DownloadListener
import downloader.model.task.DownloadTask
import app.dialog.PermissionDialog as ConfirmDialog
import com.telderix.call.PhoneCallSetDialog as WriteSettingsDialog
import com.telderix.call.LocalVideoActivity as LocalSetActivity
import com.telderix.call.PermissionSettingActivity as CallSetActivity
import com.app.main.base.BaseFragment
import app.util.common.ViewClickHelper
import com.common.utils.HistoryManager
import app.util.common.StatusBarHelper
import com.common.utils.RingtoneSetter
import app.util.common.SpUtils
import common.utils.core.PermissionHelper
import app.util.common.ToastUtil
import com.tools.network.isInternetAvailable
import app.util.common.requestPermissions
import app.util.common.hasPermissions
import app.util.common.showLuckDialog as loadFull
import app.util.common.showLuckAd as loadInter
import app.util.common.getStoragePermissions
import com.player.video.VideoPlayer
import com.xd.callshow.crazyflash.R
import com.network.host.HostClientConfig as ApiClient
import com.adapter.base.BaseListAdapter
import com.adapter.base.BaseViewHolder2
import java.util.UUID
import java.util.concurrent.TimeoutException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * initView, initData and setLayoutResId are the BaseFragment hooks that build this screen.
 */
open class VideoClassifyFragment(  ) : BaseFragment() {

    /**
     * Read with ?. everywhere, so before the first page loads the actions run with a null url and
     * name.
     */
    var  mVideoBean: VideoInfo.DataDTO? =null
     var  mHolder: VideoViewHolderMP? =null

  /**
   * Sent as "px" in getDataList. 0 means a fresh list: mList is replaced and a new adapter is
   * built. Each load-more adds one.
   */
  private  var  from = 0
  /**
   * checkAndRequestPermission and toSetRingOrCall switch on this value. toSetRingOrCall returns at
   * once on null, and a string neither method lists does nothing.
   */
  var type: String? = null //视频，下载，设为来电秀，设为彩铃



    private    var videoAdapter: ListVideoAdapterMP? = null//分类视频列表
    private var videoMPSubAdapter: SubTabAdapter? = null//分类列表
    /**
     * Tab data handed to the tab adapter. The selected flags on its entries mark the highlighted
     * tab.
     */
    private val videoSub: MutableList<SubListResponse.Data.Col> = ArrayList()//分类列表数据
    /**
     * The first page assigns the response list itself, and later pages append to it.
     */
    private var  mList: MutableList<VideoInfo.DataDTO> = ArrayList()
  /**
   * Nothing in this class changes it, so onHolder autostarts only the item at adapter position 0.
   */
  private  var mPosition = 0
  /**
   * Set by onPause and cleared by onResume, so onResume resumes playback only after a pause.
   */
  private  var isPlayResume = false
  private  var snapHelper: PagerSnapHelper? = null
  private  var layoutManager: LinearLayoutManager? = null
  /**
   * Adapter position of the last snapped page. The scroll listener compares against it, and
   * onHolder uses it to decide whose state to keep.
   */
  private  var currentPosition = 0
  /**
   * Id of the selected tab, sent as "id". getDataList reads it with !!, so getData must set it
   * before the first list request.
   */
  private  var subId: String? = null

  /**
   * Job of the last getData call, cancelled in onDestroyView.
   */
  private  var launch1: Job? =null
  /**
   * Holds only the most recent getDataList job.
   */
  private  var launch2: Job? =null


    /**
     * Request codes that onActivityResult switches on.
     */
    private val REQUEST_CODE_GENERAL_BASIC = 100
    private val REQUEST_CODE_GENERAL_SYSTEM_SETTING = 101
    private val REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS = 102


    /**
     * Gates load-more. This class never sets it to false.
     */
    private var isCanScroll = true

    /**
     * PagerSnapHelper plus a vertical LinearLayoutManager, with items forced to MATCH_PARENT in
     * onHolder, give one video per screen.
     */
    override fun initView() {

        StatusBarHelper.setPadding(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.bzsbyd_mqtsgqu_hwcb))


        snapHelper = PagerSnapHelper()
        snapHelper!!.attachToRecyclerView(requireView().findViewById(R.id.vlpma_aohye))
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.vlpma_aohye).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.vlpma_aohye)!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Acts only once the fling settles. findSnapView gives the page on screen, or null,
            // which ends the callback.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val view = snapHelper!!.findSnapView(layoutManager) ?: return
                    val position = recyclerView.getChildAdapterPosition(view)
                    if (currentPosition != position && mList.size > 0) {
                        // Releases every player before starting the snapped one, so only one video
                        // plays.
                        VideoPlayer.releaseAllVideos()

                        val holder = recyclerView.getChildViewHolder(view)
                        if (holder is VideoViewHolderMP) {
                            if (isInternetAvailable()) {
                                holder.jz_video.startVideoAfterPreloading()
                            } else {
                                Toast.makeText(requireContext(),"网络连接异常！",Toast.LENGTH_LONG).show()
                            }

                            // mVideoBean and mHolder follow the snapped page, and initStatus and
                            // the set or download actions read them. A bind of any other item
                            // leaves them on the page on screen.
                            mVideoBean = mList[position]
                            mHolder = holder
                        }
                        // Example: with 20 items loaded, settling on position 18 raises from from
                        // 0 to 1 and fetches the next page while two pages are still ahead.
                        if (position == mList.size - 2) {
                            if (isCanScroll) {
                                from += 1
                                getDataList()
                            }
                        }
                    }
                    // Updated even when the position did not change, so the next settle compares
                    // against the page really shown.
                    currentPosition = position
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })

        val btnToDetail= requireView().findViewById<ImageView>(R.id.zety_rpyo)
        ViewClickHelper.setOnEventClick(btnToDetail,object:ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                // Passes an OpenActivityAction for this fragment to loadInter.
                loadInter(requireActivity(), OpenActivityAction(this@VideoClassifyFragment))

            }
        })

        val btnSearch  = requireView().findViewById<ImageView>(R.id.sjfwri_mfxvll_clvcvx)
        ViewClickHelper.setOnEventClick(btnSearch,object:ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                // Requests the storage permissions under request code 5 and hands over a
                // LoadInterThenOpenAction.
                requestPermissions(requireActivity(),getStoragePermissions(),5, LoadInterThenOpenAction(this@VideoClassifyFragment))

            }
        })

        ViewClickHelper.setOnEventClick(requireView().findViewById<TextView>(R.id.ctfqnyd_qflpyfj),object:ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {

                // Retry on the no-network panel. isClick true adds a toast when still offline.
                toGetData(true)
            }
        })
    }




    /**
     * First load fetches tabs and then videos.
     */
    override fun initData() {
        toGetData()
    }


    /**
     * Reloads only the video list for the current subId. Offline, it swaps the list for the
     * no-network panel without a toast.
     */
    private fun toRefreshGetData() {
        //有网络
        if (isInternetAvailable()) {
            requireView().findViewById<RecyclerView?>(R.id.vlpma_aohye)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.GONE
            getDataList()
        } else {
            requireView().findViewById<RecyclerView>(R.id.vlpma_aohye)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.VISIBLE
        }
    }

    /**
     * Full reload, tabs included. Offline, it shows the panel but leaves the list's visibility as
     * it is.
     */
    private fun toGetData(isClick: Boolean = false) {
        //有网络
        if (isInternetAvailable()) {
            requireView().findViewById<RecyclerView?>(R.id.vlpma_aohye)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.GONE
            getData()
        } else {
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.VISIBLE
            if (isClick) {
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }



    //分类数据
    private fun getData() {
        //协程-网络请求
        launch1= CoroutineScope(Dispatchers.Main).launch {
            // The coroutine runs on the Main dispatcher, so the view updates after the request
            // need no thread switch.
            try {
                var params: HashMap<String, Any>? = HashMap<String, Any>()
                params!!["a"] = "YOUR_APP_KEY"
                params["id"] = "318633"
                params["px"] = 0
                params["ps"] = 20
                // A random UUID string has 36 characters, and dropping its 4 dashes leaves 32 hex
                // characters, different for each request.
                params["tc"] = UUID.randomUUID().toString().replace("-", "")

                val mServiceApi = ApiClient(5).service
                val subListResponse: SubListResponse? = mServiceApi.queryColumnSub2(params)
                val colsDTOList: List<SubListResponse.Data.Col>? = subListResponse?.data?.cols
                // A response without cols leaves the tab strip empty and loads no videos.
                if (colsDTOList != null) {
                    val  cols2 = colsDTOList.filter  { !it.id.equals("318629") }

                    // Takes the nested cols of the first entry with id 318629. If no such entry
                    // exists, get(0) throws, and the catch below swallows it without showing any
                    // panel.
                    var  cols =  colsDTOList.filter  { it.id.equals("318629") }.get(0).cols as List<SubListResponse.Data.Col>
                    // A reload (the retry) builds the tabs anew.
                    videoSub.clear()
                    // The other top-level columns come first, then the nested ones.
                    videoSub.addAll(cols2 )

                    // Both BasisTask flags true keeps every nested column. Otherwise the one named
                    // 美女 is removed. cols - col builds a new list, so the loop keeps walking the
                    // original.
                    if (BasisTask.isTotalWOnoff()&&BasisTask.isInsideLOnoff()){
                        videoSub.addAll(cols)
                    }else{
                        for (col in cols){
                            if (col.name.equals("美女")){
                                cols = cols-col
                            }

                        }

                        videoSub.addAll(cols)
                    }


                    // Each successful getData sets a fresh layout manager and SubTabAdapter.
                    requireView().findViewById<RecyclerView>(R.id.rpph_sgiaog)
                        .layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    videoMPSubAdapter = SubTabAdapter()
                    requireView().findViewById<RecyclerView>(R.id.rpph_sgiaog).adapter = videoMPSubAdapter
                    // The first tab starts selected. An empty videoSub throws here, and the
                    // exception is swallowed.
                    videoSub[0].selected = true
                    subId = videoSub[0].id
                    videoMPSubAdapter?.setNewInstance(videoSub)
                    // Called only after subId is set, as getDataList requires.
                    getDataList()

                    // item-重点事件
                    videoMPSubAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->

                        //点击分类广告
                        loadInter(requireActivity(), NoOpAction)
                        // Selection is marked by comparing ids, so only entries with the tapped id
                        // are flagged.
                        subId = videoSub[position].id
                        for (c in videoSub) {
                            c.selected = c.id == subId
                        }

                        // Resetting from and emptying mList makes the next response start a new
                        // list and adapter.
                        from=0
                        mList.clear()
                        VideoPlayer.goOnPlayOnPause()
                        // Uses toRefreshGetData, so the tabs are not fetched again.
                        toRefreshGetData()
                        videoMPSubAdapter?.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                // Only timeouts and I/O failures (no connection, SSL) switch to the no-network
                // panel. Any other exception is swallowed and leaves the screen as it was.
                if (e is TimeoutException || e is IOException) {
                    requireView().findViewById<RecyclerView?>(R.id.vlpma_aohye)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.VISIBLE
                }
            }
        }
    }


    //分类视频列表数据
    private fun getDataList() {

           // Each call starts a new job and stores it in launch2.
           launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                var params: HashMap<String, Any>? = HashMap<String, Any>()
                  params!!["a"] = "YOUR_APP_KEY"
                  // An unset subId throws here, and the exception is swallowed by the catch below.
                  params["id"] = subId!!
                  params["px"] = from
                  params["ps"] = 20
                  params["tc"] = UUID.randomUUID().toString().replace("-", "")
                val mServiceApi = ApiClient(5).service
                val result = mServiceApi.queryColumnResultVr(params)

                // Null data leaves mList and the adapter untouched, but a load-more has already
                // raised from.
                if (result.data == null) {
                    return@launch
                }

                // Page 0 takes the response list itself as mList and gets a new adapter over it;
                // later pages append to mList and only refresh that adapter.
                if(from == 0){
                    mList = result.data as MutableList<VideoInfo.DataDTO>

                }else{
                    mList.addAll(result.data as MutableList<VideoInfo.DataDTO>)
                }

                // A page later than the first with no adapter yet also builds one.
                if (from == 0 || videoAdapter == null) {
                    // A new adapter opens on its first page.
                    currentPosition = 0
                    videoAdapter = ListVideoAdapterMP(mList)
                    // Setting a new adapter shows the list from its top item.
                    requireView().findViewById<RecyclerView>(R.id.vlpma_aohye).adapter = videoAdapter
                } else {
                    videoAdapter?.notifyDataSetChanged()
                }

            } catch (e: Exception) {
                // Same rule as in getData: only timeout and I/O failures show the no-network
                // panel.
                if (e is TimeoutException || e is IOException) {
                    requireView().findViewById<RecyclerView?>(R.id.vlpma_aohye)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.VISIBLE
                }
            }
        }
    }





    //Adapter-视频列表

    inner class ListVideoAdapterMP(list: MutableList<VideoInfo.DataDTO>?) :
        BaseListAdapter<VideoInfo.DataDTO, VideoViewHolderMP>(list) {


        /**
         * Binds one page. It wires the action buttons, restyles through initStatus, loads the
         * title, video and poster, and autostarts position mPosition. Example: with page 3 on
         * screen, a prefetch of position 4 briefly sets mHolder and mVideoBean to item 4 for
         * initStatus. Because 4 differs from currentPosition 3, it then restores page 3's pair.
         */
        override fun onHolder(holder:VideoViewHolderMP?, bean: VideoInfo.DataDTO?, position: Int) {

            // Each bind points mHolder and mVideoBean at this item, so the initStatus call below
            // styles this holder; an item bound off the page on screen hands them back at the end.
            val shown = mHolder to mVideoBean
            mHolder = holder
            mVideoBean = bean


            // itemView!! expects a holder. Full height makes each item one snap page.
            val layoutParams = holder?.itemView!!.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT


            // Each listener receives only the fragment, not this holder or item.
            ViewClickHelper.setOnEventClick(  holder.tv_show,VideoClickListener(this@VideoClassifyFragment))

            ViewClickHelper.setOnEventClick(  holder.tv_downlaod_video,DownloadClickListener(this@VideoClassifyFragment))
            ViewClickHelper.setOnEventClick(  holder.iv_refuse,CallClickListener(this@VideoClassifyFragment))

            ViewClickHelper.setOnEventClick(  holder.iv_accept,SecondCallClickListener(this@VideoClassifyFragment))

            ViewClickHelper.setOnEventClick(  holder.tv_set,CallWithStatClickListener(this@VideoClassifyFragment))

            ViewClickHelper.setOnEventClick(  holder.tv_ring_zz,RingClickListener(this@VideoClassifyFragment))

            ViewClickHelper.setOnEventClick(  holder.tv_video_zz,LocalVideoClickListener(this@VideoClassifyFragment))

            // Assigning flags keeps only the underline flag and drops the other paint flags.
            holder.tv_video_bah.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            ViewClickHelper.setOnEventClick(  holder.tv_video_bah,BeianWebClickListener(this@VideoClassifyFragment))



            holder.apply {
              // 滑动切换时,恢复最初状态
              initStatus()

              // Flips the single "VideoClick" preference shared by all items. initStatus then
              // restyles mHolder, which is the page on screen.
              iv_bg.setOnClickListener {


                if (SpUtils.getBoolean("VideoClick")){
                  SpUtils.put("VideoClick",false)
                }else{
                  SpUtils.put("VideoClick",true)
                }

                initStatus()
              }



              // mVideoBean is this item's bean at this point.
              tv_video_name.text = mVideoBean?.nm


              jz_video.setUp(mVideoBean?.url, mVideoBean?.nm, VideoPlayer.SCREEN_NORMAL)
              Glide.with(context).load(mVideoBean?.pvurl).into(jz_video.posterImageView)
              VideoPlayer.setVideoImageDisplayType(VideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT)
            }


            //自动播放视频第一条数据
            if (position == mPosition) {
                // Offline, the video is not started and a toast shows instead.
                if (isInternetAvailable()) {
                    holder.jz_video.startVideoAfterPreloading()
                } else {
                    Toast.makeText(requireContext(),"网络连接异常！",Toast.LENGTH_LONG).show()
                }
            }
            // Only the page at currentPosition keeps mHolder and mVideoBean pointing at itself.
            if (position != currentPosition) {
                mHolder = shown.first
                mVideoBean = shown.second
            }
        }

        /**
         * Every holder comes from the same item layout.
         */
        override fun onCreateHolder(): VideoViewHolderMP {
            return VideoViewHolderMP(getViewByRes(R.layout.zlfjvoo_eprk))
        }

    }

    /**
     * Looks each view up once in init, so binds reuse the references.
     */
    inner class VideoViewHolderMP(var rootView: View) : BaseViewHolder2(rootView) {
        var tv_video_name: TextView

        var iv_bg: ImageView
        var jz_video: VideoPlayer
        var tv_show: TextView
        var tv_video_zz: TextView
        var tv_ring_zz: TextView
        var tv_downlaod_video: TextView

        var iv_refuse: ImageView
        var iv_accept: ImageView
        var tv_set: TextView
        var rl_show: RelativeLayout
        var ll_show_right: LinearLayout

        var ll_set: LinearLayout

        var tv_video_bah: TextView

        init {
            tv_video_name = rootView.findViewById(R.id.xujh_xnsldu)
            iv_bg = rootView.findViewById(R.id.lhzkh_ngxh)
            jz_video = rootView.findViewById(R.id.mhdg_nfbrf)
            tv_show = rootView.findViewById(R.id.kegxeqd_moxn)
            tv_video_zz = rootView.findViewById(R.id.mbcvu_movipob)
            tv_ring_zz = rootView.findViewById(R.id.eebb_zycp)
            tv_downlaod_video = rootView.findViewById(R.id.baiirnl_pzxnrbb)

            iv_refuse= rootView.findViewById(R.id.ypsethe_vcfj_edszv)

            iv_accept= rootView.findViewById(R.id.xfkt_fkieb_srfq)

            tv_set = rootView.findViewById(R.id.kviof_opsxca)

            rl_show = rootView.findViewById(R.id.fwixplt_ppyl)
            ll_show_right = rootView.findViewById(R.id.vavj_wghjmqq)

            ll_set = rootView.findViewById(R.id.whsyc_rpdlgdx_wrhs)

            tv_video_bah = rootView.findViewById(R.id.nzpgfwp_kejqwjv_ysgwbq)

        }

    }




        /**
         * Offline it stops with a toast. Otherwise it requests storage permissions and passes a
         * lambda that switches on type. "video" opens LocalSetActivity for
         * REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS, and "call", "ring" and "download" start a
         * download.
         */
        fun checkAndRequestPermission() {
            if (!isInternetAvailable()) {
                Toast.makeText(requireContext(),"网络连接异常！",Toast.LENGTH_LONG).show()
                return
            }
            requestPermissions(requireActivity(),getStoragePermissions(),5,{

                when (type) {
                    "video" -> {   //跳转本地设置引导页
                        val intentLocalSet = Intent(
                            requireContext(),
                            LocalSetActivity::class.java
                        )

                            startActivityForResult(
                                intentLocalSet,
                                REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS
                            )
                    }
                    "call", "ring" ,"download"-> {
                        downloadVideo()
                    }

                }

        } )
        }

        /**
         * Downloads mVideoBean's url. onAlreadyDownload calls toSetCall directly. Start, progress,
         * pause, cancel, completion and error are each posted to the UI thread as a runnable
         * holding this fragment. requireActivity throws if a callback arrives after the fragment
         * is detached.
         */
        private fun downloadVideo() {
      DownloadHelper.downloadUrl(mVideoBean?.url, object : DownloadListener {
        override fun onAlreadyDownload() {  //已经下载
          toSetCall()
        }
        override fun onPrepare(downloadTask: DownloadTask?) {

        }
        override fun onStart(downloadTask: DownloadTask?) {   //当前开始下载的任务
          requireActivity().runOnUiThread (StartShowRunnable(this@VideoClassifyFragment))

        }
        override fun onDownloading(downloadTask: DownloadTask?) {    //当前下载任务
          requireActivity().runOnUiThread (DownloadProgressRunnable(this@VideoClassifyFragment,downloadTask))
        }

        override fun onPause(downloadTask: DownloadTask?) {
          requireActivity().runOnUiThread(PauseResetRunnable(this@VideoClassifyFragment))
        }
        override fun onCancel(downloadTask: DownloadTask?) {
          requireActivity().runOnUiThread(CancelResetRunnable(this@VideoClassifyFragment))
        }
        override fun onCompleted(downloadTask: DownloadTask?) {   //当前完成下载的任务
          requireActivity().runOnUiThread(CompletedUiRunnable(this@VideoClassifyFragment))


        }
        override fun onError(downloadTask: DownloadTask?, errorCode: Int) {
          requireActivity().runOnUiThread(ErrorResetRunnable(this@VideoClassifyFragment))
        }
      })
    }




    // 当前视频已设为来电秀时显示已设定状态,否则显示预览/下载/设为来电秀
    fun initStatus() {

        // The item counts as set when its save path equals the stored CallPhoneVideo path that
        // setDefaultCall writes. With mHolder null, every change below is skipped.
        if (DownloadHelper.getVideoSavePath( mVideoBean?.url).equals (SpUtils.getString("CallPhoneVideo"))) {

          mHolder?.rl_show?.setVisibility(View.VISIBLE)
          mHolder?.ll_show_right?.setVisibility(View.VISIBLE)
          mHolder?.ll_set?.setVisibility(View.GONE)

          mHolder?.tv_show?.setVisibility(View.GONE)   //预览
          mHolder?.tv_downlaod_video?.setVisibility(View.GONE) //下载
          mHolder?.tv_set?.setText("已设定")
          mHolder?.tv_set?.setEnabled(false)
          mHolder?.iv_bg?.setEnabled(false)
        } else {
          mHolder?. tv_downlaod_video?.setVisibility(View.VISIBLE)
          mHolder?.tv_show?.setVisibility(View.VISIBLE)
          mHolder?.tv_show?.setText("预览")
          mHolder?.tv_set?.setText("设为来电秀")
          mHolder?.tv_set?.setEnabled(true)
          mHolder?.iv_bg?.setEnabled(true)

                // For an item not yet set, VideoClick true shows the set button panel and false
                // shows the preview and download panels. Tapping iv_bg flips between them.
                if(SpUtils.getBoolean("VideoClick")){
                    mHolder?.rl_show?.setVisibility(View.GONE)
                    mHolder?.ll_show_right?.setVisibility(View.GONE)
                    mHolder?.ll_set?.setVisibility(View.VISIBLE)   //设定按钮

                }else{
                    mHolder?.rl_show?.setVisibility(View.VISIBLE)
                    mHolder?.ll_show_right?.setVisibility(View.VISIBLE)
                    mHolder?.ll_set?.setVisibility(View.GONE)
                }

        }

    }

    // 设定,可设为来电秀`来电铃声.
    fun toSetCall() {
        // loadFull receives a lambda that calls toSetRingOrCall.
        loadFull( requireActivity()) {
            toSetRingOrCall()
        }
    }

    /**
     * "download": if storage permissions are already held, it only toasts, otherwise it downloads.
     * "ring" acts only on API 23 and up. "call" needs four permission checks to pass.
     */
    private fun toSetRingOrCall() {
        if(type==null){
            return
        }
        when (type) {
          "download" ->{
            if (hasPermissions(*getStoragePermissions())){   //判断权限,

              ToastUtil.show("下载成功")
                return
            }

            downloadVideo()  //下载视屏
          }


            "ring" -> {
                //跳转到设置铃声界面
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {

                    // 判断是否可以读写系统的全局配置
                    var isCanWrite = Settings.System.canWrite(requireActivity())
                    // Without write-settings access, the dialog sends the user to the system
                    // screen under REQUEST_CODE_GENERAL_SYSTEM_SETTING, and onActivityResult
                    // checks again.
                    if(isCanWrite) {
                        toSetRing()
                    } else {
                        val dialog = WriteSettingsDialog(requireActivity())
                        dialog.setOnSelectButtonListener(object : WriteSettingsDialog.OnSelectQuitListener {
                            override fun onConfirm() {
                                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                intent.data = Uri.parse("package:" + requireActivity().packageName)
                                startActivityForResult(intent,REQUEST_CODE_GENERAL_SYSTEM_SETTING)

                            }
                        })
                        dialog.show()
                    }
                }
            }
            "call" -> {
                // If any of the four checks fails, it opens CallSetActivity with plain
                // startActivity, so no result returns here.
                if (!PermissionHelper.isReplaceInterfaceEnabled(requireActivity()) || !PermissionHelper.isModifyRingEnabled(requireActivity())
                    || !PermissionHelper.isWriteSettingsGranted(
                        requireActivity()
                    ) || !PermissionHelper.isRunningKeepEnabled(requireActivity())
                ) {
                    val intent = Intent(requireContext(), CallSetActivity::class.java)
                    startActivity(intent)
                } else {
                    setDefaultCall()
                }
            }
        }
    }

    // 设为来电铃声
    private fun toSetRing() {
        // Only onSuccess is handled, and it goes on to setDefaultCall.
        RingtoneSetter.setDefaultRing(requireActivity(),
            mVideoBean?.url,
            mVideoBean?.song?.name,
            mVideoBean?.song?.singer,
            object : RingtoneSetter.Listener {
                override fun onSuccess() {
                    setDefaultCall()
                }
            })
    }

    // 设定来电秀
    private fun setDefaultCall() {
        // Confirming always stores the ring path as CallShowRing. Only type "call" also records
        // history, stores the video path, resets VideoClick, restyles and posts "setCallPhone".
        // Every other type writes only CallShowRing.
        val dialogSetSuccess = ConfirmDialog(requireActivity())
          dialogSetSuccess.setCallback(object : ConfirmDialog.Callback {
           override fun onClick() {
            SpUtils.put("CallShowRing", DownloadHelper.getRingSavePath( mVideoBean?.url))
            if (type!="ring"){
              if (type.equals("call") ){ // 此时为设定来电秀
                val handleList = HistoryManager.getHistoryList()
                var isExist = false
                // Matches on id and scans the whole list, so an item is inserted at most once per
                // id.
                for (bean in handleList) {    //判断是否已存在
                  if (bean.id == mVideoBean?.id ) {
                    isExist = true
                  }
                }
                if (!isExist) {
                  mVideoBean?.selected = false
                  // A null mVideoBean throws here.
                  HistoryManager.insertHistory(mVideoBean!!)
                }
                SpUtils.put("CallPhoneVideo", DownloadHelper.getVideoSavePath( mVideoBean?.url))   //视屏
                // Clearing VideoClick makes items not yet set show the preview panel again.
                SpUtils.put("VideoClick", false)
                initStatus()   //刷新
                EventBus.getDefault().post(EventMessage.getInstance("setCallPhone"))   //刷新
              }
            }
           }
          })
        dialogSetSuccess.show()
    }


    //监听回调  设置来电
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // RESULT_OK goes on to setDefaultCall. Any other result shows the failure dialog.
            REQUEST_CODE_GENERAL_BASIC -> if (resultCode == Activity.RESULT_OK) {
                setDefaultCall()

            } else {
                toShowPermissionFail()
            }
            REQUEST_CODE_GENERAL_SYSTEM_SETTING -> {

                // resultCode is not read. Write access is checked again directly.
                var isCanWrite = Settings.System.canWrite(requireContext())
                if(isCanWrite) {
                    toSetRing()
                } else {
                    toShowPermissionFail()
                }
            }
            // Refreshes and posts regardless of resultCode.
            REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS -> {
                initStatus()   //刷新
                EventBus.getDefault().post(EventMessage.getInstance("setCallPhone"))   //刷新
            }
        }
    }

    //设置权限失败
    private fun toShowPermissionFail() {
        // Builds the failure dialog with a PermissionFailListener.
        val dialogSetSuccess = ConfirmDialog(requireActivity(), 1)
        dialogSetSuccess.setCallback(PermissionFailListener())
        dialogSetSuccess.show()
    }


    /**
     * Resumes playback only if onPause paused it.
     */
    override fun onResume() {
        super.onResume()
        VideoPlayer.setStatus(1)
        if (isPlayResume) {
            isPlayResume = false
            VideoPlayer.goOnPlayOnResume()
        }
    }

    /**
     * Pauses or resumes on hide and show, independent of isPlayResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            VideoPlayer.goOnPlayOnPause()
        } else {
            VideoPlayer.goOnPlayOnResume()
        }
    }

    /**
     * Marks isPlayResume so the next onResume continues the video.
     */
    override fun onPause() {
        super.onPause()
        VideoPlayer.setStatus(0)
        VideoPlayer.goOnPlayOnPause()
        isPlayResume = true
    }

    //Destroy
    override fun onDestroyView() {
      // Cancelling both jobs stops loading coroutines at their next suspension, so they do not
      // reach requireView after the view is gone, where it would throw.
      super.onDestroyView()
      if (launch1 != null) {
        launch1?.cancel()
      }
      launch2?.cancel()
        VideoPlayer.releaseAllVideos()
    }

    /**
     * Layout that initView searches for every id above.
     */
    override fun setLayoutResId(): Int {
    return R.layout.fragment_video_classify
    }

}
