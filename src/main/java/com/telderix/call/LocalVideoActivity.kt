/*
 * Shows device videos lasting 15 to 30 seconds that have a mini thumbnail in a two-column grid,
 * and lets the user pick one as the call video. initVideoData reads MediaStore rows into
 * mVideoInfos, builds the adapter once, and switches between the grid and an empty placeholder.
 * Tapping an item stores its content URI in localUrl and goes to toSetCall, after two dialogs when
 * both PlateTools switches are on. If all four permission checks pass, setDefaultCall saves
 * localUrl under "CallPhoneVideo", posts a "setCallPhone" event and finishes with RESULT_OK.
 * Otherwise the user is sent to PermissionSettingActivity.
 */
package com.telderix.call

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ConfirmDialog
import app.dialog.PermissionDialog
import app.util.common.SpUtils
import common.utils.core.PermissionHelper
import app.util.common.StatusBarHelper
import app.util.common.showLuckDialog as showRequestDialog
import com.androidx.plate.PlateTools
import com.app.main.base.BaseActivity
import com.dramenia.model.EventMessage
import com.media.video.VideoItem as VideoInfo
import com.media.video.VideoThumbnailAdapter
import com.xd.callshow.crazyflash.R
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * 本地视频列表页
 */
class LocalVideoActivity : BaseActivity() {

    /**
     * The click handler reads this list by adapter position, so its order must match the order the
     * adapter shows.
     */
    private val mVideoInfos: MutableList<VideoInfo> = ArrayList()
    private var localVideoCTListAdapter: VideoThumbnailAdapter? = null

    private val REQUEST_CODE_GENERAL_LOCAL_VIDEO = 102

    /**
     * Holds null until an item is tapped, and is read only when the setDefaultCall dialog is
     * confirmed.
     */
    private var localUrl: String? = null

    private val sLocalVideoColumns = arrayOf(
        MediaStore.Video.Media._ID, // 0
        MediaStore.Video.Media.DURATION
    )
    /**
     * The two ? placeholders take selectionArgs in order, and SQL BETWEEN is inclusive at both
     * ends.
     */
    private val selection = MediaStore.Video.Media.DURATION + " between ? and ?"
    /**
     * TimeUnit converts 15 s to "15000" and 30 s to "30000", matching DURATION, which is stored in
     * milliseconds.
     */
    private val selectionArgs = arrayOf(
        TimeUnit.MILLISECONDS.convert(15, TimeUnit.SECONDS).toString(),
        TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS).toString()
    )

    override fun setLayoutId(): Int {
        return R.layout.zx_activity_local_video
    }

    override fun initData() {
        StatusBarHelper.setPadding(this, findViewById(R.id.fzivc_aduaox))
        initVideoData()
    }

    private fun toSetCall() {
        // The checks are joined with &&, so they stop at the first one that fails, and all four
        // must hold before the video is set.
        if (PermissionHelper.isRunningKeepEnabled(this)
            && PermissionHelper.isModifyRingEnabled(this)
            && PermissionHelper.isReplaceInterfaceEnabled(this)
            && PermissionHelper.isWriteSettingsGranted(this)
        ) {
            setDefaultCall()

        } else {
            startActivity( Intent(this, PermissionSettingActivity::class.java))
        }
    }

    private fun initVideoData() {
        // A null sort order leaves row order to the provider. If the query returns null, ?.use
        // skips the whole block, leaving the list empty and the views unchanged; otherwise use
        // closes the cursor afterwards.
        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            sLocalVideoColumns,
            selection,
            selectionArgs,
            null
        )?.use { localVideoCursor ->
            val idIndex: Int = localVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val durationIndex: Int =
                localVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)

            // Rows whose thumbnail lookup returns null are dropped, so the grid can show fewer
            // videos than the query matched.
            while (localVideoCursor.moveToNext()) {
                // 检查是否存在该视频的缩略图
                val thumbnail: Bitmap? = MediaStore.Video.Thumbnails.getThumbnail(
                    contentResolver,
                    localVideoCursor.getLong(idIndex),
                    MediaStore.Video.Thumbnails.MINI_KIND,
                    null
                )

                // 只有当存在缩略图时，才将该视频添加到列表中
                if (thumbnail != null) {
                    val videoInfo: VideoInfo = VideoInfo().apply {
                        id = localVideoCursor.getLong(idIndex)
                        duration = localVideoCursor.getInt(durationIndex)
                        contentUri = ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            id
                        )
                    }

                    mVideoInfos.add(videoInfo)
                }
            }

            // 判断视频列表:ayul_ybfws 是否为空
            if (mVideoInfos.size <= 0) {
                // With no matching video, the grid is hidden and the placeholder layout is shown
                // instead.
                findViewById<RecyclerView>(R.id.ayul_ybfws).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ybmojw_uvjyojc_pukbmuv).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.ayul_ybfws).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ybmojw_uvjyojc_pukbmuv).visibility = View.GONE

                // The adapter and its click listener are created only on the first filled load.
                // Later loads only call notifyDataSetChanged.
                if (localVideoCTListAdapter == null) {
                    localVideoCTListAdapter = VideoThumbnailAdapter()
                    findViewById<RecyclerView>(R.id.ayul_ybfws).adapter = localVideoCTListAdapter
                    localVideoCTListAdapter?.setNewInstance(mVideoInfos)
                    localVideoCTListAdapter!!.setOnItemClickListener { adapter, view, position ->
                        localUrl = mVideoInfos[position].contentUri.toString()
                        // When both switches are on, a ConfirmDialog click opens the request
                        // dialog, whose callback then calls toSetCall. When either switch is off,
                        // toSetCall runs at once.
                        if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
                            val confirmDialog = ConfirmDialog(this)
                            confirmDialog.setCallback(object : ConfirmDialog.Callback {
                                override fun onClick() {
                                    showRequestDialog(this@LocalVideoActivity) {
                                        toSetCall()
                                    }
                                }
                            })
                            confirmDialog.show()

                        } else {
                            toSetCall()
                        }
                    }

                } else {
                    localVideoCTListAdapter?.notifyDataSetChanged()
                }

                // The toast appears after every load that finds at least one video.
                Toast.makeText(
                    this@LocalVideoActivity,
                    "已为您过滤掉比较大的本地视频！",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    //region 二次确认弹窗
    private fun setDefaultCall() {
        // The setting is saved only when the user confirms this dialog. The saved key, the event
        // name and RESULT_OK are what reach the rest of the app.
        val permissionDialog = PermissionDialog(this)
        permissionDialog.setCallback(object : PermissionDialog.Callback {
            override fun onClick() {
                SpUtils.put("CallPhoneVideo", localUrl)
                EventBus.getDefault().post(EventMessage.getInstance("setCallPhone"))
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        permissionDialog.show()
    }

    private fun toShowPermissionFail() {
        // Passes 1 as the second argument, unlike setDefaultCall. The callback is empty, so
        // confirming saves nothing.
        val permissionDialog = PermissionDialog(this, 1)
        permissionDialog.setCallback(object : PermissionDialog.Callback {
            override fun onClick() {
            }
        })
        permissionDialog.show()
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored. Any result other than RESULT_OK for this
        // code shows the failure dialog.
        if (requestCode == REQUEST_CODE_GENERAL_LOCAL_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                setDefaultCall()
            } else {
                toShowPermissionFail()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarHelper.setPadding(this, findViewById(R.id.euuyuu_rkuytx_wuga))
        StatusBarHelper.setLightStatusBar(this, true)

        // The back image closes the page without setting a result here.
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener {
            finish()
        }

        // 设置为 2 列
        findViewById<RecyclerView>(R.id.ayul_ybfws).layoutManager =
            GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    }
}
