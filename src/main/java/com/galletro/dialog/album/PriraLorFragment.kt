/*
 * Shows the saved notebook entries in a two-column grid and offers three buttons that open
 * PhotoAlbumActivity with contentType 1, 2 or 3 once storage access is held. Each button's request
 * code (1001, 1002 or 1003) travels through the permission flow, comes back in onActivityResult
 * when a settings screen was needed, and toPhotoAlbum turns it into the content type. Opening,
 * adding and deleting entries each run inside an ad helper's callback, and every delete is
 * followed by showAdapter, which reloads realList from NotebookRepository and hands it to the
 * adapter. A native ad is requested on the first resume after initView, using the "isFirst6"
 * preference flag.
 */
package com.galletro.dialog.album

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telderix.main.notebook.AddNotebookActivity
import com.telderix.main.notebook.DeleteNotebookDialog
import com.telderix.main.notebook.NotebookAdapter
import com.welnebex.dialog.LosePermissionDialog
import com.app.main.base.BaseFragment
import com.telderix.main.notebook.PriraLorView
import com.telderix.main.notebook.Notebook
import app.data.core.notebook.NotebookDao as NotebookRepository
import app.dialog.PermissionTipDialog2
import app.util.common.getStoragePermissions
import app.util.common.hasPermissions
import app.util.common.requestNativeAd
import app.util.common.showDismissAd
import app.util.common.showLuckAd
import app.permission.common.PermissionRequester as RxPermissions
import app.util.common.DateUtil
import app.util.common.SpUtils as KotlinDefaults
import app.util.common.StatusBarHelper
import app.util.common.ToastUtil as ToastUtils
import app.util.common.ViewClickHelper
import com.xd.callshow.crazyflash.R

class PriraLorFragment : BaseFragment(), PriraLorView {
    private var notebookAdapter: NotebookAdapter? = null
    /**
     * Read once when the fragment is created and never updated here; every new Notebook started
     * from the add button gets this value as its date.
     */
    private var selectedIds = DateUtil.currentDate()
    /**
     * Holds the most recent load from NotebookRepository; onItemClick indexes it by adapter
     * position, so it must be replaced together with the adapter's list.
     */
    private var realList: List<Notebook> = ArrayList()
    private var deleteNotebookDialog: DeleteNotebookDialog? = null

    /**
     * Created lazily and reused; its click listener is set again on each show.
     */
    private var permissionTipDialog: LosePermissionDialog? = null

    // On Android 11+ asks for all-files access before running the action
    fun checkAndRequestPermission(requestCode: Int = 1001, then: (() -> Unit)? = null) {
        // When the settings screen is needed, then is never invoked; the outcome instead arrives
        // in onActivityResult under requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val dialog = PermissionTipDialog2(requireActivity(), 2)
                dialog.setConfirmListener(object : PermissionTipDialog2.Listener {
                    override fun onConfirm() {
                        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        // Calling startActivityForResult on the fragment sends the result back to
                        // this fragment's onActivityResult.
                        startActivityForResult(intent, requestCode)
                    }
                })
                dialog.show()
            } else {
                then?.invoke()
            }
        } else {
            then?.invoke()
        }
    }

    /**
     * Reached only on the pre-Android 11 path when the runtime storage request is denied; nothing
     * reopens the album after the user returns from app settings.
     */
    private fun requestManageStorage() {
        if (permissionTipDialog == null) {
            permissionTipDialog = LosePermissionDialog(requireActivity(), 2)
        }

        permissionTipDialog!!.setOnDeleteListener(object : LosePermissionDialog.OnClickListener {
            override fun onClick() {
                permissionTipDialog!!.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                startActivity(intent)
            }

        })
        permissionTipDialog!!.show()
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_life_track
    }


    /**
     * Only the "add" status reloads the list; any other status is ignored.
     */
    override fun edit(status: String) {
        when (status) {
            "add" -> {
                showAdapter()
            }
        }
    }

    override fun initData() {
        showAdapter()
    }

    override fun initView() {
        // Setting the flag here lets the next onResume request the native ad once.
        KotlinDefaults.put("isFirst6", true)
        StatusBarHelper.setPadding(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.cqnruyp_vlmf)
        )
        ViewClickHelper.setOnEventClick(
            requireView().findViewById<LinearLayout>(R.id.uyir_igjq),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    // The three album buttons differ only in request code, which toPhotoAlbum maps
                    // as 1001 to 1, 1002 to 2 and 1003 to 3.
                    requestStoragePermission(1001)
                }
            })
        ViewClickHelper.setOnEventClick(
            requireView().findViewById<LinearLayout>(R.id.svhjyz_fyeqbr_jqlj),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    requestStoragePermission(1002)
                }
            })
        ViewClickHelper.setOnEventClick(
            requireView().findViewById<LinearLayout>(R.id.pbxxl_tkyxaep_fsdm),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    requestStoragePermission(1003)
                }
            })
        ViewClickHelper.setOnEventClick(
            requireView().findViewById<LinearLayout>(R.id.uavw_rthdxg_jkljeoy),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    showLuckAd(requireActivity()) {
                        AddNotebookActivity.start(
                            requireActivity(),
                            Notebook(date = selectedIds),
                            this@PriraLorFragment
                        )
                    }
                }
            })
        // Two vertical columns with the grid's own vertical scrolling turned off.
        val gridLayoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.ympyrk_vrema).layoutManager = gridLayoutManager
        notebookAdapter = NotebookAdapter()
        requireView().findViewById<RecyclerView>(R.id.ympyrk_vrema).adapter = notebookAdapter
        // The child id must be registered, or setOnItemChildClickListener never fires for the
        // delete view.
        notebookAdapter?.addChildClickViewIds(R.id.lyun_gduopd_qcedw)
        notebookAdapter?.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        notebookAdapter?.setOnItemChildClickListener { adapter, view, position ->
            onDeleteItemClick(adapter, view, position)
        }
    }


    /**
     * Opens the tapped entry for editing; realList[i] matches the adapter row because showAdapter
     * sets both from the same load.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        showDismissAd(requireActivity()) {
            AddNotebookActivity.start(
                requireActivity(),
                realList[i],
                this
            )
        }
    }

    private fun onDeleteItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The entry is captured at tap time, so the delete acts on it even if the list reloads
        // before the dialog is confirmed.
        val data = adapter.data[i] as Notebook
        if (view.id == R.id.lyun_gduopd_qcedw) {
            showLuckAd(requireActivity()) {
                if (deleteNotebookDialog == null) {
                    deleteNotebookDialog = DeleteNotebookDialog(requireActivity())
                }
                // Setting the listener again makes the reused dialog delete the most recently
                // tapped entry, not the first one.
                deleteNotebookDialog!!.setOnDeleteListener(object : DeleteNotebookDialog.OnDeleteListener {
                    override fun delete() {
                        NotebookRepository.delete(data)
                        showAdapter()
                    }

                })
                deleteNotebookDialog!!.show()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Access is read again from Environment instead of from resultCode, because these request
        // codes return here from the all-files settings screen.
        if (requestCode in 1001..1003) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    // Access still missing after the settings screen: show a toast and do not open
                    // the album.
                    ToastUtils.show("无法使用文件权限")
                    return
                }
                toPhotoAlbum(requestCode)
            } else {
                toPhotoAlbum(requestCode)
            }
        }
    }

    /**
     * Request codes outside 1001..1003 start no activity, though the ad helper still runs.
     */
    private fun toPhotoAlbum(requestCode: Int) {
        showLuckAd(requireActivity()) {
            when (requestCode) {
                1001 -> {
                    startActivity(
                        Intent(
                            requireActivity(),
                            PhotoAlbumActivity::class.java
                        ).putExtra("contentType", 1)
                    )
                }
                1002 -> {
                    startActivity(
                        Intent(
                            requireActivity(),
                            PhotoAlbumActivity::class.java
                        ).putExtra("contentType", 2)
                    )
                }
                1003 -> {
                    startActivity(
                        Intent(
                            requireActivity(),
                            PhotoAlbumActivity::class.java
                        ).putExtra("contentType", 3)
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the request, so later resumes do not load another ad until
        // initView sets it again.
        if (KotlinDefaults.getBoolean("isFirst6")) {
            KotlinDefaults.put("isFirst6", false)
            requestNativeAd(
                requireActivity(),
                requireView().findViewById<FrameLayout>(R.id.vcrvqf_ziyayb)
            )
        }
    }

    /**
     * Both branches call setList, so deleting the last entry clears the old rows; the empty view
     * is set only when the load is empty.
     */
    private fun showAdapter() {
        realList = NotebookRepository.getNotebooks()
        if (realList.isNotEmpty()) {
            notebookAdapter?.setList(realList)
        } else {
            notebookAdapter?.setList(realList)
            notebookAdapter?.setEmptyView(R.layout.lgqjb_eflzmp)
        }
    }

    @SuppressLint("CheckResult")
    private fun requestStoragePermission(requestCode: Int = 1001, then: (() -> Unit)? = null) {
        // On Android 11 and above the all-files route replaces runtime permissions entirely; below
        // it, the runtime storage permissions decide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            checkAndRequestPermission(requestCode) {
                toPhotoAlbum(requestCode)
            }
        } else {
            // Permissions already granted: go straight to the album without showing the
            // explanation dialog.
            if (hasPermissions(*getStoragePermissions())) {
                toPhotoAlbum(requestCode)
            } else {
                val dialog = PermissionTipDialog2(requireActivity(), 2)
                dialog.setConfirmListener(object : PermissionTipDialog2.Listener {
                    override fun onConfirm() {
                        RxPermissions(requireActivity())
                            .request(*getStoragePermissions())
                            .subscribe({ permission ->
                                if (permission.granted) {
                                    toPhotoAlbum(requestCode)
                                } else {
                                    requestManageStorage()
                                }
                            })
                    }
                })
                dialog.show()
            }
        }
    }

    override fun onDestroyView() {
        // Nothing is released here; the dialogs and the adapter stay referenced by their fields
        // after the view is destroyed.
        super.onDestroyView()
    }
}
