/*
 * Shows a ringtone screen with an auto-scrolling banner pager, a hot grid, a latest list and a
 * search mode with saved history, all in one fragment and one shared MediaPlayer. initView builds
 * the player, adapters and listeners, then initData calls toGetData, which checks the network,
 * switches which containers are visible and starts loaders through requestCallshowKey, each in a
 * coroutine on the main dispatcher. The fields status, from and searchFrom decide what the retry
 * button, refresh and load-more reload. The fields type and the three position fields tell
 * onCompletion which list row to mark as no longer playing. The show/hide methods each set the
 * same five containers, so at any time either the main list, the search results or the no-network
 * view is shown.
 */
package com.app.ring

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.app.main.base.BaseFragment
import com.xd.callshow.ringtone.listener.HotSongAdapter
import com.xd.callshow.ringtone.listener.RingListAdapter
import com.xd.callshow.ringtone.listener.SearchHistoryAdapter
import com.xd.callshow.ringtone.model.AudioEntries
import com.xd.callshow.ringtone.model.ListResponse
import com.tools.network.isInternetAvailable
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.squareup.picasso.Picasso
import com.umeng.analytics.MobclickAgent
import com.xd.callshow.crazyflash.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.util.common.ViewClickHelper as ClickHelper
import app.util.common.SpUtils
import app.util.common.StatusBarHelper
import app.util.common.click as setOnListClick
import app.util.common.showLuckAd as showAction
import app.util.common.requestNativeAd as showBanner
import app.util.common.requestCallshowKey
import com.drarolix.nnmjh.rrtxz.BannerLoadTask
import com.drarolix.nnmjh.rrtxz.HotRingLoadTask
import lib.support.util.tools.RoundedCornersTransformation
import app.history.SearchHistory
import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeoutException

/**
 * Registers itself as the completion listener in play(), so the end of a track comes back to
 * onCompletion, which clears the row flag chosen by type.
 */
class RingFragment : BaseFragment(), MediaPlayer.OnCompletionListener {
    private val REQUEST_CODE_GENERAL_SET_RING = 10000
    /**
     * Hold the jobs from getSearchList (launch1), getDataList (launch2 and launch3), getData
     * (launch4) and getHotWords (launch5). Each is overwritten on the next call of its method.
     */
    private var launch1: Job? = null
    private var launch2: Job? = null
    private var launch3: Job? = null
    private var launch4: Job? = null
    private var launch5: Job? = null
    private var mAudioBean: AudioEntries.Data? = null
    internal var hotRingAdapter: HotSongAdapter? = null
    /**
     * Created in initView and then read with !! by every history callback, so those callbacks rely
     * on initView having run first.
     */
    internal var searchHiUtils: SearchHistory? = null
    /**
     * The only player in the fragment. It is created in initView, reused by each play() call
     * through reset(), and set to null in onDestroyView. isPlaying() and isPreparing() treat null
     * as idle.
     */
    private var mMideaPlayer: MediaPlayer? = null
    /**
     * Holds the trimmed search text, set on the keyboard search action or a history tap. It is
     * cleared to "" when the field becomes empty.
     */
    internal var searchContent: String? = null
    /**
     * Read by BannerAdapter. While it is null, every banner page is an empty ImageView that is
     * never attached.
     */
    internal var bannerlist: List<ListResponse.Data.Col>? = null
    internal var subDYId: String? = null
    /**
     * toRefreshGetData checks this value: null or empty leads to a full toGetData reload,
     * otherwise only getDataList runs.
     */
    internal var subHotId: String? = null
    internal var subLXId: String? = null
    internal var subNewId: String? = null
    /**
     * Set by play() and cleared by mPreparedListener, or by pause(), which resets a player that
     * is not yet prepared.
     */
    private var isPreparing = false
    /**
     * Page index of the main list. Refresh sets it to 0 and load-more adds 1; toRefreshGetData
     * also uses it offline to choose finishRefresh or finishLoadMore.
     */
    internal var from: Int = 0
    /**
     * Page index of the search results. A new search, a history tap, a pull refresh or an emptied
     * field all reset it to 0.
     */
    internal var searchFrom: Int = 0
    /**
     * Takes the values "ring", "editText", "search", "history" or "flow". The retry click reloads
     * the main data only for "ring"; every other value reruns the search.
     */
    internal var status: String = "ring"
    internal var ringHotList: MutableList<AudioEntries.Data> = mutableListOf()
    /**
     * Index in ringHotList of the row last marked playing. It starts at -1 before any row is
     * chosen, like mSearchPosition and mNewPosition below.
     */
    internal var mHotPosition = -1
    internal var ringNewList: MutableList<AudioEntries.Data> = mutableListOf()
    internal var searchList: MutableList<AudioEntries.Data> = mutableListOf()
    internal var mSearchPosition = -1
    internal var mNewPosition = -1
    /**
     * Selects which list onCompletion updates: 0 for ringNewList, 1 for searchList, 2 for
     * ringHotList. toCancelSearch checks for 1.
     */
    internal var type = 0
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. It drives
     * the banner auto-scroll, and onDestroyView clears every callback on it.
     */
    private var handler = Handler()
    override fun setLayoutResId(): Int {
        return R.layout.zx_fragment_new_ring
    }

    override fun onDestroyView() {
        // The player is paused when it is playing, then released. The null check on run covers
        // the case where the banner runnable was never created.
        if (isPlaying()) {
            pause()
        }
        mMideaPlayer?.release()
        mMideaPlayer = null
        if (run != null) {
            handler.removeCallbacks(run!!)
        }
        // Passing null removes every pending runnable and message on this handler, not only the
        // banner runnable.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * When the fragment is hidden, playback is stopped, the marked row is reset, and
     * toCancelSearch returns the layout from search mode to the main list.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (isPlaying() || isPreparing()) {
                pause()
                // MediaPlayer does not fire its completion listener on pause, so onCompletion is
                // called by hand to clear the playing flag on the row chosen by type.
                onCompletion(mMideaPlayer) // 播放完成后的回调
            }
            toCancelSearch()
        }
    }

    override fun onResume() {
        super.onResume()
        // initView stores true under "isFirst2". The first onResume after that calls showBanner
        // once and clears the flag, so later resumes skip it until the view is created again.
        if (SpUtils.getBoolean("isFirst2")) {
            SpUtils.put("isFirst2", false)
            showBanner(requireActivity(), requireView().findViewById<FrameLayout>(R.id.vcrvqf_ziyayb))
        }
    }

    override fun onPause() {
        super.onPause()
        if (isPlaying() || isPreparing()) {
            pause()
            onCompletion(mMideaPlayer) // 播放完成后的回调
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view, whichever view
     * has focus.
     */
    internal fun toHideSoft() {
        val v: View = requireActivity().window.peekDecorView()
        val imm: InputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    override fun initData() {
        toGetData()
    }

    /**
     * The player and adapters are created before the listeners below, because those listeners read
     * them.
     */
    override fun initView() {
        SpUtils.put("isFirst2", true)
        StatusBarHelper.setPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.yanalwk_bjkp))
        StatusBarHelper.setPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.dsofoj_nciup_jnnr))
        mMideaPlayer = MediaPlayer()
        // The hot grid shows three columns. The latest list and the search results below each get
        // their own RingListAdapter, and onCompletion and toCancelSearch refresh them separately.
        requireView().findViewById<RecyclerView>(R.id.smkqid_qlpcr).layoutManager =
            GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
        hotRingAdapter = HotSongAdapter()
        requireView().findViewById<RecyclerView>(R.id.smkqid_qlpcr).adapter = hotRingAdapter
        requireView().findViewById<RecyclerView>(R.id.xwsv_glrjpe).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        ringListAdapter = RingListAdapter()
        requireView().findViewById<RecyclerView>(R.id.xwsv_glrjpe).adapter = ringListAdapter
        requireView().findViewById<RecyclerView>(R.id.vsjfygy_tdfmihv).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        newSearchAdapter = RingListAdapter()
        requireView().findViewById<RecyclerView>(R.id.vsjfygy_tdfmihv).adapter = newSearchAdapter
        // Each of these clicks hands showAction the activity and an action object built with this
        // fragment.
        ClickHelper.setOnEventClick(requireView().findViewById<LinearLayout>(R.id.fcor_avrwn), object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showAction(requireActivity(), OpenLatestAction(this@RingFragment))
            }
        })
        ClickHelper.setOnEventClick(requireView().findViewById<TextView>(R.id.rjdlhrf_leple_urxgjxl), object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showAction(requireActivity(), OpenLatestListAction(this@RingFragment))
            }
        })
        ClickHelper.setOnEventClick(requireView().findViewById<LinearLayout>(R.id.qmhnej_uguphwo_xtftor), object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showAction(requireActivity(), OpenHotListAction(this@RingFragment))
            }
        })
        ClickHelper.setOnEventClick(requireView().findViewById<TextView>(R.id.kmnm_iadveb_mvceugh), object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showAction(requireActivity(), OpenRecommendListAction(this@RingFragment))
            }
        })
        ClickHelper.setOnEventClick(requireView().findViewById<LinearLayout>(R.id.iamq_goumisf), object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showAction(requireActivity(), OpenDouyinHotListAction(this@RingFragment))
            }
        })
        ClickHelper.setOnEventClick(requireView().findViewById<LinearLayout>(R.id.eyjy_mzkp), object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showAction(requireActivity(), OpenNetPopularListAction(this@RingFragment))
            }
        })
        ClickHelper.setOnEventClick(requireView().findViewById<LinearLayout>(R.id.rbrjfjw_bjterxi), object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showAction(requireActivity(), OpenCategoryAction(this@RingFragment))
            }
        })
        // The retry button reloads according to status. Both calls pass true, so an offline tap
        // also shows the network toast.
        ClickHelper.setOnEventClick(requireView().findViewById<TextView>(R.id.ctfqnyd_qflpyfj), object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                when (status) {
                    "ring" -> {
                        toGetData(true)
                    }
                    "editText", "search" -> {
                        toRefreshSearchData(true)
                    }
                    "history" -> {
                        toRefreshSearchData(true)
                    }
                    "flow" -> {
                        toRefreshSearchData(true)
                    }
                }
            }
        })
        // Pull-to-refresh and load-more on the main list. The safe call leaves the listener unset
        // when the view is not found.
        requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda)?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                showAction(requireActivity(), NoOpRefreshAction)
                // The page is reset and status set back to "ring" before reloading, and a playing
                // track is paused. Load-more below does not pause.
                from = 0
                status = "ring"
                if (isPlaying()) {
                    pause()
                }
                toRefreshGetData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showAction(requireActivity(), NoOpLoadMoreAction)
                // For example, from goes from 0 to 1, and if the network is down toRefreshGetData
                // then calls finishLoadMore instead of finishRefresh.
                from++
                status = "ring"
                toRefreshGetData()
            }
        })
        // Same pattern for the search list, using searchFrom. toRefreshSearchData is called
        // without true, so no toast is shown when offline here.
        requireView().findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                showAction(requireActivity(), RefreshAction)
                searchFrom = 0
                status = "search"
                if (isPlaying()) {
                    pause()
                }
                toRefreshSearchData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showAction(requireActivity(), LoadMoreAction)
                searchFrom++
                status = "search"
                toRefreshSearchData()
            }
        })
        ClickHelper.setOnEventClick(requireView().findViewById<TextView>(R.id.xfxfgc_uvefdd), object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showAction(requireActivity(), ShowAdOnEventClickAction(this@RingFragment))
            }
        })
        // The cancel button logs the event "qx" through MobclickAgent, resets status to "ring" and
        // leaves search mode.
        ClickHelper.setOnEventClick(requireView().findViewById<TextView>(R.id.qacl_lsxoput_lpmsyve), object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "qx")
                status = "ring"
                toCancelSearch()
            }
        })
        searchHiUtils = SearchHistory()
        searchMPHistoryAdapter = SearchHistoryAdapter()
        // Delete button on a history row. removeHistory returns the remaining entries. An empty
        // result hides the history container, otherwise the list is shown reversed.
        searchMPHistoryAdapter?.setButtonListener(object : SearchHistoryAdapter.ButtonListener {
            override fun onButtonClick(name: String) {
                val list = searchHiUtils!!.removeHistory(name)
                if (list.size <= 0) {
                    requireView().findViewById<LinearLayout>(R.id.mbibln_ijjx_uhfoqq).visibility = View.GONE

                } else {
                    requireView().findViewById<LinearLayout>(R.id.mbibln_ijjx_uhfoqq).visibility = View.VISIBLE
                    searchMPHistoryAdapter?.setNewInstance(list.asReversed())
                    searchMPHistoryAdapter?.notifyDataSetChanged()
                }
            }
        })
        // Any exception while setting up the history list is caught and ignored, so the rest of
        // initView still runs.
        try {
            requireView().findViewById<RecyclerView>(R.id.czlc_bngaqe_zwfqk).layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            val list = searchHiUtils!!.history
            if (list.size <= 0) {
                requireView().findViewById<LinearLayout>(R.id.mbibln_ijjx_uhfoqq).visibility =  View.GONE

            } else {
                requireView().findViewById<LinearLayout>(R.id.mbibln_ijjx_uhfoqq).visibility = View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.czlc_bngaqe_zwfqk).adapter = searchMPHistoryAdapter
            searchMPHistoryAdapter?.setNewInstance(list.asReversed())

            searchMPHistoryAdapter?.setOnItemClickListener { adapter, view, position ->
                val historyList = searchHiUtils!!.history
                // position is looked up in the reversed history list, which searchFromHistory also hands to the
                // adapter, so that the index matches those rows.
                Collections.reverse(historyList)
                searchFromHistory(historyList[position].toString())
            }
        } catch (e: Exception) {

        }
        // The clear-all button clears the history and reads it back. It hides the container when
        // nothing is left.
        requireView().findViewById<LinearLayout>(R.id.nfojq_nrrh_scik).setOnListClick {
            searchHiUtils!!.clearHistory()
            val list = searchHiUtils!!.history
            if (list.size <= 0) {
                requireView().findViewById<LinearLayout>(R.id.mbibln_ijjx_uhfoqq).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.mbibln_ijjx_uhfoqq).visibility = View.VISIBLE
                searchMPHistoryAdapter?.setNewInstance(list)
                searchMPHistoryAdapter?.notifyDataSetChanged()
            }
        }
        // Only onTextChanged acts. Once the field is empty it resets the search page and text, but
        // it leaves the visible layout unchanged.
        requireView().findViewById<EditText>(R.id.cjfdq_jovs).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                val text = requireView().findViewById<EditText>(R.id.cjfdq_jovs).text
                if (text.isEmpty()) {
                    searchFrom = 0
                    searchContent = ""
                }
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
        // The action is consumed only for the keyboard search key with non-empty text. Blank input
        // shows a toast and returns false.
        requireView().findViewById<EditText>(R.id.cjfdq_jovs).setOnEditorActionListener { _, actionId, _ ->
            // 软键盘搜索键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val editText = requireView().findViewById<EditText>(R.id.cjfdq_jovs)
                val text = editText.text
                // The length check uses the untrimmed text. For input "   " it passes,
                // searchContent trims to empty, and the isEmpty check skips both history and
                // search while the action still returns true.
                if (text.length > 0) {
                    toHideSoft()
                    searchContent = requireView().findViewById<EditText>(R.id.cjfdq_jovs).text.toString().trim()
                    // Moves the cursor to the end of the entered text.
                    requireView().findViewById<EditText>(R.id.cjfdq_jovs).setSelection(
                        requireView().findViewById<EditText>(R.id.cjfdq_jovs).text.length
                    )
                    if (!TextUtils.isEmpty(searchContent)) {
                        searchHiUtils!!.addHistory(searchContent!!)
                      val list = searchHiUtils!!.history
                      if (list.size <= 0) {
                            requireView().findViewById<LinearLayout>(R.id.mbibln_ijjx_uhfoqq).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.mbibln_ijjx_uhfoqq).visibility =
                                View.VISIBLE
                            // Reversed before it goes to the adapter, the same order the row click
                            // handler uses to find the tapped entry.
                            list.reverse()
                            searchMPHistoryAdapter?.setNewInstance(list)
                            searchMPHistoryAdapter?.notifyDataSetChanged()
                            requireView().findViewById<RecyclerView>(R.id.czlc_bngaqe_zwfqk).adapter =
                                searchMPHistoryAdapter
                        }
                        // status "editText" makes the retry button rerun this search. searchFrom 0
                        // starts it from the first page.
                        status = "editText"
                        if (isPlaying()) {
                            pause()
                        }
                        searchFrom = 0
                        toRefreshSearchData()
                    }
                    true
                } else {
                    Toast.makeText(requireContext(), "搜索内容不能为空！", Toast.LENGTH_SHORT).show()
                    false
                }
            } else {
                false
            }
        }

    }

    /**
     * The banner auto-scroll runnable. It stays null until initBanner runs, which onDestroyView
     * checks before removing it.
     */
    private var run: Runnable? = null

    /**
     * Installs a new BannerAdapter at item 0 and a runnable that moves to the next page every 3000
     * ms and reposts itself. Because the adapter count is Integer.MAX_VALUE and pages wrap by
     * modulo, the index never runs past the end.
     */
    internal fun initBanner() {
        requireView().findViewById<ViewPager>(R.id.mqaa_jdnitcc).adapter = BannerAdapter()
        requireView().findViewById<ViewPager>(R.id.mqaa_jdnitcc).currentItem = 0
        // ViewPager轮播迭代
        run = Runnable {
            // currentItem代表当前viewPager展示的条目下标，初始为0
            // 获取到当前条目下标以后，就将其+1，往后翻页
            requireView().findViewById<ViewPager>(R.id.mqaa_jdnitcc).currentItem =
                requireView().findViewById<ViewPager>(R.id.mqaa_jdnitcc).currentItem + 1
            if (run != null) {
                handler.postDelayed(run!!, 3000)
            }
        }
        // First post. Each later step is posted by the runnable itself.
        handler.postDelayed(run!!, 3000)
    }

    /**
     * Only timeouts and I/O failures (no connection, SSL) switch to the no-network view. Other
     * exceptions leave the current layout as it is.
     */
    internal fun toException(e: Exception) {
        if (e is TimeoutException || e is IOException) {
            requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ashzoo_bjviq).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.ajchgku_upfjfm).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.VISIBLE

        }
    }

    /**
     * When online, shows the main refresh layout, hides the search, scroll and no-network views,
     * and starts the banner and hot-word loaders. When offline, shows only the no-network view and
     * gives a toast only when isClick is true.
     */
    private fun toGetData(isClick:Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ashzoo_bjviq).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.ajchgku_upfjfm).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.GONE
            getData()
            getHotWords()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ashzoo_bjviq).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.ajchgku_upfjfm).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.VISIBLE
            if (isClick!!){
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * When online, shows the search containers and the result list, hides the ireejxb_yovvpuj text
     * and the no-network view, then loads the page at searchFrom.
     */
    internal fun toRefreshSearchData(isClick:Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ashzoo_bjviq).visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.ajchgku_upfjfm).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.vsjfygy_tdfmihv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.ireejxb_yovvpuj).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.GONE
            getSearchList()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ashzoo_bjviq).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.ajchgku_upfjfm).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.VISIBLE
            if (isClick!!){
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun getSearchList() {
        // The coroutine starts only inside the requestCallshowKey callback, which passes it as its
        // lambda argument.
        requestCallshowKey {
            launch1 = CoroutineScope(Dispatchers.Main).launch {
                // SearchListCoroutine is built with this fragment and the value passed to the
                // callback, then invoked at once inside the coroutine.
                SearchListCoroutine(this@RingFragment, it)()
            }
        }
    }

    /**
     * Called from toRefreshGetData when subHotId is set. It reloads the lists without the banner
     * and hot-word requests that toGetData makes.
     */
    internal fun getDataList() {
        requestCallshowKey {
            // The playlist and its items are loaded in two parallel coroutines. Their jobs are
            // kept in launch2 and launch3.
            launch2 = CoroutineScope(Dispatchers.Main).launch {
                HotRingLoadTask(it, this@RingFragment).load()
            }
            launch3 = CoroutineScope(Dispatchers.Main).launch {
                loadDataList(it)
            }
        }
    }

    /**
     * Returns false when the player is null, for example after onDestroyView.
     */
    internal fun isPlaying(): Boolean {
        if (mMideaPlayer != null) {
            return mMideaPlayer!!.isPlaying
        }
        return false
    }

    /**
     * True only while a play() call is waiting for its prepare callback and the player still
     * exists.
     */
    private fun isPreparing(): Boolean {
        return mMideaPlayer != null && isPreparing
    }

    /**
     * 播放音频
     *
     * @param audioUrl url
     */
    internal fun play(audioUrl: String?): Unit {
        // Only IOException is caught. If setDataSource throws it, prepareAsync never runs and
        // isPreparing is left as it was.
        try {
            mMideaPlayer?.reset()
            mMideaPlayer?.setDataSource(audioUrl)
            mMideaPlayer?.prepareAsync()
            // Stays true until mPreparedListener runs. While it is true, pause() resets the player
            // instead of pausing it.
            isPreparing = true
            // Both listeners are set again on every play() call.
            mMideaPlayer?.setOnPreparedListener(mPreparedListener)
            mMideaPlayer?.setOnCompletionListener(this)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 准播监听
     */
    private val mPreparedListener = MediaPlayer.OnPreparedListener {
        isPreparing = false
        mMideaPlayer?.start()
    }

    /**
     * type picks the list and its position field. For example, type 1 with mSearchPosition 2 sets
     * searchList[2].isPlaying to false and refreshes newSearchAdapter. It is also called directly
     * from onPause and onHiddenChanged.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        when (type) {
            0 -> {
                ringNewList[mNewPosition].isPlaying = false
                ringListAdapter?.notifyDataSetChanged()
            }
            1 -> {
                searchList[mSearchPosition].isPlaying = false
                newSearchAdapter?.notifyDataSetChanged()
            }
            2 -> {
                ringHotList[mHotPosition].isPlaying = false
                hotRingAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Loads the banner data through BannerLoadTask inside the requestCallshowKey callback and
     * keeps its job in launch4.
     */
    private fun getData() {
        requestCallshowKey {
            launch4 = CoroutineScope(Dispatchers.Main).launch {
                BannerLoadTask(it, this@RingFragment).load()
            }
        }
    }

    /**
     * 暂停播放音频
     */
    internal fun pause(): Unit {
        // A player that is still preparing is reset, so it does not start once prepared, and
        // pause is only sent while audio is actually playing.
        if (isPreparing()) {
            mMideaPlayer?.reset()
            isPreparing = false
            return
        }
        // A player that is neither preparing nor playing is left untouched.
        if (!isPlaying()) {
            return
        }
        mMideaPlayer?.pause()
    }

    /**
     * Returns from search to the main list, or to the no-network view when offline. It then
     * empties the field and hides the keyboard.
     */
    private fun toCancelSearch() {
        if (isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ashzoo_bjviq).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.ajchgku_upfjfm).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ashzoo_bjviq).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.ajchgku_upfjfm).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.VISIBLE

        }
        // Setting empty text fires the TextWatcher, which resets searchFrom to 0 and searchContent
        // to "".
        requireView().findViewById<EditText>(R.id.cjfdq_jovs).setText("")
        toHideSoft()
        // Only a search-result track is stopped here. After pausing, every search row is unmarked.
        if (type==1&& isPlaying()){
            pause()
            for (element in searchList) {
                element.isPlaying = false
            }
            newSearchAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Loads the hot words through loadHotWords inside the requestCallshowKey callback and keeps
     * its job in launch5.
     */
    private fun getHotWords() {
        requestCallshowKey {
            launch5 = CoroutineScope(Dispatchers.Main).launch {
                loadHotWords(it)
            }
        }
    }

    /**
     * Runs a search from a history entry. It fills the field, moves the entry into history,
     * refreshes the list in reversed order and starts the search from its first page.
     */
    private fun searchFromHistory(name: String) {
        // Setting the text fires the TextWatcher, but a non-empty name does not trigger its reset.
        requireView().findViewById<EditText>(R.id.cjfdq_jovs).text =
            Editable.Factory.getInstance().newEditable(name)//将value设置成EditText的内容
        searchContent = name
        searchHiUtils!!.addHistory(name)
        val list = searchHiUtils!!.history
        // Reversed for the same row order that the history click handler expects.
        Collections.reverse(list)
        searchMPHistoryAdapter?.setNewInstance(list)
        searchMPHistoryAdapter?.notifyDataSetChanged()
        status = "history"
        if (isPlaying()) {
            pause()
        }
        searchFrom = 0
        toRefreshSearchData()

    }

    /**
     * The three adapters are created in initView and are null until then.
     */
    internal var searchMPHistoryAdapter: SearchHistoryAdapter? = null
    internal var ringListAdapter: RingListAdapter? = null
    internal var newSearchAdapter: RingListAdapter? = null



    /**
     * Reports Integer.MAX_VALUE pages so swiping and auto-scroll never reach an end. Each position
     * maps back into bannerlist by modulo.
     */
    inner class BannerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return Integer.MAX_VALUE
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * A new ImageView is made for every position and is always returned. It is added to the
         * container only when the banner has a non-empty image path.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(requireActivity())
            if (bannerlist != null) {
                var res: String? = ""
                bannerlist?.let{
                    // For example, with four banners, position 9 maps to index 9 % 4 = 1.
                    res = it[position % it.size].simg
                }
                if (!TextUtils.isEmpty(res)) {
                    // Picasso loads the image with RoundedCornersTransformation(12), and FIT_XY
                    // stretches it to fill the page.
                    Picasso.get().load(res).transform(RoundedCornersTransformation(12)).into(imageView)
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    container.addView(imageView)
                }
            }
            return imageView
        }

        /**
         * Removes the view that instantiateItem returned for this position.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

    }

    /**
     * Used by the main list's refresh and load-more. When online, it shows the main layout and
     * reloads either everything or only the lists, depending on subHotId.
     */
    private fun toRefreshGetData(isClick:Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ashzoo_bjviq).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.ajchgku_upfjfm).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.GONE
            if (subHotId.isNullOrEmpty()) {
                toGetData()
            } else {
                getDataList()
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ashzoo_bjviq).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.ajchgku_upfjfm).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.usqfwn_wbaknr_wxfxnx)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.zarlb_xycnqv_wrozdl).visibility = View.VISIBLE
            // Offline, from tells which indicator to close. For example, from = 0 after a pull
            // refresh calls finishRefresh, and from = 2 after load-more calls finishLoadMore.
            if (from == 0) {
                requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda)?.finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.qiet_tauhl_isunoda)?.finishLoadMore()
            }
            if (isClick!!){
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
