/*
 * Shows stored notebook entries newest-first in a two-column staggered grid and sends the screen's
 * buttons to a photo album screen or to the notebook editor. initView wires the click handlers and
 * the adapter, then initData fills the adapter through showAdapter. showAdapter rereads
 * NotebookRepository each time it runs, and it runs again after a delete or when the editor
 * reports "add" through edit. realList holds the list currently shown, so item clicks can find the
 * tapped entry.
 */
package com.priralor.ui

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.app.main.base.BaseFragment
import com.drarolix.nnmjh.nnhty.AddNotebookActivity
import com.telderix.main.notebook.DeleteNotebookDialog
import com.telderix.main.notebook.PriraLorView as EditDiaryListener
import com.telderix.main.notebook.NotebookAdapter
import com.telderix.main.notebook.Notebook as NotebookBean
import app.data.core.notebook.NotebookDao as NotebookRepository
import app.util.common.ViewClickHelper as ClickUtils
import app.util.common.DateUtil as DateUtils
import app.util.common.StatusBarHelper
import app.util.common.SpUtils
import app.util.common.requestPermissions as checkPermisssion
import app.util.common.getStoragePermissions as getPermissionExternal
import app.util.common.showDismissAd as loadFull
import app.util.common.requestNativeAd as loadGGNative
import app.util.common.showLuckAd as loadInter
import com.xd.callshow.crazyflash.R
import kotlinx.android.synthetic.main.fragment_life_track.view.*

class NotebookFragment: BaseFragment(),EditDiaryListener {
    // Created in initView; until then the safe calls in showAdapter do nothing.
    private var notebookAdapter : NotebookAdapter? = null
    override fun setLayoutResId() = R.layout.fragment_life_track
    // Taken once, when the fragment is constructed, so every new entry started here gets that date
    // even if the fragment stays open past midnight.
    var cDate = DateUtils.currentDate()
    override fun initView() {
        // Arms the one-shot flag that onResume checks and clears.
        SpUtils.put("isFirst6",true)
        StatusBarHelper.setPadding(requireActivity(),view?.cqnruyp_vlmf!!)
        ClickUtils.setOnEventClick(view?.uyir_igjq!!,object : ClickUtils.OnEventClickListener {
            override fun onEventClick() {
                // Each of the three buttons asks for storage permission with request code 6 and
                // then opens the album with its own code: 1001, 1002 or 1003.
                checkPermisssion(requireActivity(), getPermissionExternal(),6) {
                    toPhotoAlbum(1001)
                }
            }
        })
        ClickUtils.setOnEventClick(view?.svhjyz_fyeqbr_jqlj!!,object : ClickUtils.OnEventClickListener {
            override fun onEventClick() {
                checkPermisssion(requireActivity(), getPermissionExternal(),6) {
                    toPhotoAlbum(1002)
                }
            }
        })
        ClickUtils.setOnEventClick(view?.pbxxl_tkyxaep_fsdm!!,object : ClickUtils.OnEventClickListener {
            override fun onEventClick() {
                checkPermisssion(requireActivity(), getPermissionExternal(),6) {
                    toPhotoAlbum(1003)
                }
            }
        })
        ClickUtils.setOnEventClick(view?.uavw_rthdxg_jkljeoy!!,object : ClickUtils.OnEventClickListener {
            override fun onEventClick() {
                loadInter(requireActivity() as Activity) {
                    // A new bean with id 0 marks a fresh entry; passing this fragment as the
                    // listener lets the editor call edit("add") to refresh the grid.
                    AddNotebookActivity.actionStart(requireActivity(), NotebookBean(0,cDate),this@NotebookFragment)
                }
            }
        })
        // Two-column grid that leaves vertical scrolling to the parent
        val layoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view!!.ympyrk_vrema.layoutManager = layoutManager
        notebookAdapter = NotebookAdapter()

        view!!.ympyrk_vrema.adapter = notebookAdapter

        // Without this registration, taps on the delete view would not reach the child-click
        // listener below.
        notebookAdapter?.addChildClickViewIds(R.id.lyun_gduopd_qcedw)
        notebookAdapter?.setOnItemClickListener { adapter, view, position ->
            loadFull(requireActivity() as Activity) {
                // The adapter was given realList itself, so positions match between the two.
                AddNotebookActivity.actionStart(requireActivity(),realList[position],this@NotebookFragment)
            }
        }
        notebookAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as NotebookBean
            when (view.id) {
                R.id.lyun_gduopd_qcedw -> {
                    loadInter(requireActivity() as Activity) {
                        // The dialog is built once and reused. Its delete listener is replaced on
                        // every tap, so only the latest bean is deleted.
                        if (deleteNotebookDialog == null) {
                            deleteNotebookDialog = DeleteNotebookDialog(requireActivity())
                        }
                        deleteNotebookDialog!!.setOnDeleteListener(object :
                            DeleteNotebookDialog.OnDeleteListener {
                            override fun delete() {
                                NotebookRepository.delete(bean)
                                showAdapter()
                            }
                        })
                        deleteNotebookDialog!!.show()
                    }
                }
            }
        }
    }

    // Mirrors the adapter's data; it is reassigned only in showAdapter.
    var realList: List<NotebookBean> = mutableListOf()


    fun showAdapter(){
        val notebookList = NotebookRepository.getNotebooks()
        // Newest entries first
        realList=   notebookList.reversed()
        // Both branches set the list; an empty result also installs the empty-state layout.
        if (realList.isNotEmpty()) {
            notebookAdapter?.setList(realList)
        } else {
            notebookAdapter?.setList(realList)
            notebookAdapter?.setEmptyView(R.layout.lgqjb_eflzmp)
        }
    }
    override fun initData() {
        showAdapter()
    }
    // Other status values leave the grid unchanged.
    override fun edit(status: String) {
        if (status == "add"){
            showAdapter()
        }
    }

    var deleteNotebookDialog: DeleteNotebookDialog? = null
    // Maps the request code to contentType: 1001 gives 1, 1002 gives 2 and 1003 gives 3. Any other
    // code starts nothing.
    fun toPhotoAlbum(requestCode: Int){
        loadInter(requireActivity() as Activity){
            when (requestCode) {
                1001 -> {
                    startActivity(Intent(requireActivity(),PhotoAlbumActivity::class.java).putExtra("contentType",1))
                }
                1002 -> {
                    startActivity(Intent(requireActivity(),PhotoAlbumActivity::class.java).putExtra("contentType",2))
                }
                1003 -> {
                    startActivity(Intent(requireActivity(),PhotoAlbumActivity::class.java).putExtra("contentType",3))
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // The native ad is loaded only on the first resume after initView
        if (SpUtils.getBoolean("isFirst6")) {
            SpUtils.put("isFirst6",false)
            loadGGNative(requireActivity() as Activity, view?.vcrvqf_ziyayb!!,0)
        }
    }
}
