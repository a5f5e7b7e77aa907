package com.telderix.main.notebook

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.telderix.main.base.BaseFragment
import com.xd.callshow.crazyflash.R
import com.telderix.main.notebook.PriraLorView
import com.telderix.main.notebook.Notebook
import common.data.core.notebook.NotebookStore
import common.ui.core.DialogHelper
import common.util.core.DateHelper
import common.util.core.PrefHelper
import common.util.core.StatusBarHelper
import common.util.core.ViewClickHelper
import kotlinx.android.synthetic.main.fragment_notebook.*

class NotebookFragment : BaseFragment(), PriraLorView{
    private var notebookAdapter: NotebookAdapter? = null
    private var deleteNotebookDialog: DeleteNotebookDialog? = null
    private var cDate: IntArray = DateHelper.getCurrentDate()
    private var realList: MutableList<Notebook> = ArrayList()

    // Reloads the notebooks; the empty view is shown when there are none
    private fun showAdapter() {
        realList = NotebookStore.getNotebookList().toMutableList()
        if (realList.isNotEmpty()) {
            notebookAdapter?.setNewData(realList)
        } else {
            notebookAdapter?.setNewData(realList)
            notebookAdapter?.setEmptyView(R.layout.lgqjb_eflzmp)
        }
    }

    override fun edit(status: String) {
        // Only "add" reloads the list; any other status is ignored.
        if (status == "add") {
            showAdapter()
        }
    }

    override fun initData() {
        showAdapter()
    }

    override fun initView() {
        PrefHelper.put("isFirst5", true)
        StatusBarHelper.setTransparent(requireActivity(), hidb_fetsnnh_tdrlc)
        StatusBarHelper.setStatusBarStyle(requireActivity())
        ViewClickHelper.setClickListener(xosu_ynngta_rkkj, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                DialogHelper.performAction(requireActivity()) {
                    // cDate is read when the fragment is created, not at click time, so a new
                    // notebook keeps that date.
                    AddNotebookActivity.start(requireActivity(), Notebook(date = cDate), this@NotebookFragment)
                }
            }
        })
        // This icon has no click action
        ViewClickHelper.setClickListener(yvdqol_qfycejs, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
            }
        })
        val layoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            // Vertical scrolling is turned off, so the two-column grid never scrolls by itself.
            override fun canScrollVertically() = false
        }
        ympyrk_vrema.layoutManager = layoutManager

        notebookAdapter = NotebookAdapter()
        ympyrk_vrema.adapter = notebookAdapter

        notebookAdapter?.addChildClickViewIds(R.id.lyun_gduopd_qcedw)

        notebookAdapter?.setOnItemClickListener { adapter, view, position ->
            DialogHelper.performItemAction(requireActivity()) {
                // The item position indexes realList, which is the same list showAdapter hands to
                // the adapter, so positions line up.
                AddNotebookActivity.start(requireActivity(), realList[position], this)
            }
        }

        notebookAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as Notebook
            when (view.id) {
                R.id.lyun_gduopd_qcedw -> {
                    DialogHelper.performAction(requireActivity()) {
                        if (deleteNotebookDialog == null) {
                            deleteNotebookDialog = DeleteNotebookDialog(requireActivity())
                        }
                        // The dialog is reused, so the listener is set again on every tap;
                        // otherwise delete would remove the item from an earlier tap.
                        deleteNotebookDialog!!.setOnDeleteListener(object : DeleteNotebookDialog.OnDeleteListener {
                            override fun delete() {
                                NotebookStore.remove(item)
                                // Reloads from the store after removal so realList and the adapter
                                // stay in step.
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
        // initView sets this flag back to true, so the guide shows again after each view setup,
        // then the flag is cleared.
        if (PrefHelper.get("isFirst5")) {
            PrefHelper.put("isFirst5", false)
            DialogHelper.showGuide(requireActivity(), ikmayif_rmejfn)
        }
    }

    override fun setLayoutResId() = R.layout.fragment_notebook

}
