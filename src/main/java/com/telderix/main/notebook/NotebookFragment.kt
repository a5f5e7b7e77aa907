/*
 * Shows the notebooks stored in NotebookDao in a two-column staggered grid and lets the user add,
 * open and delete them. Adding and opening go through AddNotebookActivity, which receives this
 * fragment as its PriraLorView so it can call edit. Deleting goes through one reused
 * DeleteNotebookDialog, and the list is reloaded afterwards. A preference flag set in initView and
 * cleared in onResume limits the native ad request to one per view setup.
 */
package com.telderix.main.notebook

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.app.main.base.BaseFragment
import com.xd.callshow.crazyflash.R
import com.telderix.main.notebook.PriraLorView
import com.telderix.main.notebook.Notebook
import app.data.core.notebook.NotebookDao
import app.util.common.requestNativeAd
import app.util.common.showDismissAd
import app.util.common.showLuckAd
import app.util.common.DateUtil
import app.util.common.SpUtils as PrefHelper
import app.util.common.StatusBarHelper
import app.util.common.ViewClickHelper
import android.widget.FrameLayout
import kotlinx.android.synthetic.main.fragment_notebook.*

class NotebookFragment : BaseFragment(), PriraLorView{
    private var notebookAdapter: NotebookAdapter? = null
    private var deleteNotebookDialog: DeleteNotebookDialog? = null
    // Set once when the fragment is created, so every new notebook gets this date rather than the
    // date of the click.
    private var cDate: IntArray = DateUtil.currentDate()
    private var realList: MutableList<Notebook> = ArrayList()

    // Reloads the notebooks; the empty view is shown when there are none
    private fun showAdapter() {
        // A fresh list replaces realList on each call, so item click positions match the list just
        // given to the adapter.
        realList = NotebookDao.getNotebooks().toMutableList()
        if (realList.isNotEmpty()) {
            notebookAdapter?.setList(realList)
        } else {
            notebookAdapter?.setList(realList)
            notebookAdapter?.setEmptyView(R.layout.lgqjb_eflzmp)
        }
    }

    override fun edit(status: String) {
        // Only an "add" status reloads; any other status leaves the list as it is.
        if (status == "add") {
            showAdapter()
        }
    }

    override fun initData() {
        showAdapter()
    }

    override fun initView() {
        PrefHelper.put("isFirst5", true)
        StatusBarHelper.setPadding(requireActivity(), hidb_fetsnnh_tdrlc)
        StatusBarHelper.setTransparent(requireActivity())
        ViewClickHelper.setOnEventClick(xosu_ynngta_rkkj, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // The add screen opens inside the callback given to showLuckAd, so it opens only
                // when that function calls it.
                showLuckAd(requireActivity()) {
                    AddNotebookActivity.start(requireActivity(), Notebook(date = cDate), this@NotebookFragment)
                }
            }
        })
        // This icon has no click action
        ViewClickHelper.setOnEventClick(yvdqol_qfycejs, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
            }
        })
        // Vertical scrolling is turned off, so the grid does not scroll on its own.
        val layoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            override fun canScrollVertically() = false
        }
        ympyrk_vrema.layoutManager = layoutManager

        notebookAdapter = NotebookAdapter()
        ympyrk_vrema.adapter = notebookAdapter

        // The delete button's id must be registered here, or the child click listener below is not
        // called for it.
        notebookAdapter?.addChildClickViewIds(R.id.lyun_gduopd_qcedw)

        notebookAdapter?.setOnItemClickListener { adapter, view, position ->
            showDismissAd(requireActivity()) {
                AddNotebookActivity.start(requireActivity(), realList[position], this)
            }
        }

        notebookAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as Notebook
            when (view.id) {
                R.id.lyun_gduopd_qcedw -> {
                    showLuckAd(requireActivity()) {
                        // The dialog is created on first use and then reused. Its listener is
                        // replaced on each tap, so it deletes the item tapped most recently.
                        if (deleteNotebookDialog == null) {
                            deleteNotebookDialog = DeleteNotebookDialog(requireActivity())
                        }
                        deleteNotebookDialog!!.setOnDeleteListener(object : DeleteNotebookDialog.OnDeleteListener {
                            override fun delete() {
                                NotebookDao.delete(item)
                                showAdapter()
                            }
                        })
                        deleteNotebookDialog!!.show()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared right after it is read, so only the first resume after initView
        // requests the ad.
        if (PrefHelper.getBoolean("isFirst5")) {
            PrefHelper.put("isFirst5", false)
            requestNativeAd(requireActivity(), ikmayif_rmejfn as FrameLayout)
        }
    }

    override fun setLayoutResId() = R.layout.fragment_notebook

}
