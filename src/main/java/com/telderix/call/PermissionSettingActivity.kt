/*
 * Shows a permission setup screen with four rows, one per call-related check in PermissionHelper,
 * and a header counting how many of those checks still fail. initData fills every row and the
 * count when the screen starts. initView wires each row to a settings screen or a runtime request,
 * and the ll_set_permission bar launches all four at once. Results come back through
 * onActivityResult or the request subscription, which refresh the affected rows and then recompute
 * the count. The count calls the same four checks again, so it must run after any row refresh to
 * stay consistent.
 */
package com.telderix.call

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View

import com.welnebex.dialog.LosePermissionDialog
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R

import app.permission.common.PermissionRequester
import app.util.common.StatusBarHelper
import common.utils.core.PermissionHelper

import kotlinx.android.synthetic.main.activity_set_permission.*

/**
 *
 * Describe:权限管理
 *
 */
class PermissionSettingActivity : BaseActivity() {

    private var wmPermissionsDialog: LosePermissionDialog? = null

    // Tags the write-settings screen launch so onActivityResult can tell that result apart from
    // others.
    private val REQUEST_CODE_GENERAL_SET_PERMISSION = 1101
    // The initial value of 5 is never shown, because setPermissionTotal resets the count to 4
    // before counting down.
    private var permissionTotal = 4+1

    /**
     * 设置权限剩余
     */
    @SuppressLint("SetTextI18n")
    private fun setPermissionTotal() {
        // The count starts from the four checks and drops by one for each check that passes. For
        // example, with ring and write-settings on and the other two off, the count is 4 - 2 = 2
        // and the header reads "2项".
        permissionTotal = 4
        if (PermissionHelper.isReplaceInterfaceEnabled(this)) {
            permissionTotal -= 1
        }
        if (PermissionHelper.isModifyRingEnabled(this)) {
            permissionTotal -= 1
        }
        if (PermissionHelper.isWriteSettingsGranted(this)) {
            permissionTotal -= 1
        }
        if (PermissionHelper.isRunningKeepEnabled(this)) {
            permissionTotal -= 1
        }
        // With all four checks on, the title is cleared and the one-tap bar is hidden, so the
        // "open all" action is offered only while something is still off.
        if (permissionTotal <= 0) {
            tv_title.text = ""
            tv_setted.text = "权限已全部开启"
            ll_set_permission.visibility = View.GONE
        } else {
            tv_title.text = "$permissionTotal" + "项"
            tv_setted.text = "权限待开启"
            ll_set_permission.visibility = View.VISIBLE
        }
    }

    /**
     * 申请通话相关权限
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // The array always holds four entries. On Android O (API 26) and above, index 3 is
        // overwritten, so READ_EXTERNAL_STORAGE is replaced by ANSWER_PHONE_CALLS instead of being
        // added to the list.
        val permission = arrayOf(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CALL_PHONE , android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permission[3] = android.Manifest.permission.ANSWER_PHONE_CALLS
        }
        // The runtime request starts only after the user confirms in PhoneCallSetDialog.
        // Dismissing the dialog another way requests nothing.
        val dialog = PhoneCallSetDialog(this)
        dialog.setOnSelectButtonListener(object : PhoneCallSetDialog.OnSelectQuitListener {
            override fun onConfirm() {
                // 权限申请
                val requestPermission = PermissionRequester(this@PermissionSettingActivity).requestEach(*permission)
                // The subscribe lambda runs once for each emitted result. A granted result
                // refreshes the running row and the count. A denied result opens a new
                // LosePermissionDialog with argument 2 each time.
                requestPermission.subscribe {
                    if (it.granted) {
                        runningKeepCallNormally()
                        setPermissionTotal()
                    } else {
                        LosePermissionDialog(this@PermissionSettingActivity, 2).show()
                    }

                }

            }

        })
        dialog.show()
    }

    /**
     * 修改系统设置权限
     */
    private fun writeSetting () {
        try {
            // Returns early when the permission is already granted, so the settings screen only
            // opens when it is needed.
            if (PermissionHelper.isWriteSettingsGranted(this)) {
                return
            }
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            // The package URI opens the system write-settings page for this app rather than a
            // general list.
            intent.data = Uri.parse("package:" + packageName)
            startActivityForResult(intent, REQUEST_CODE_GENERAL_SET_PERMISSION)
        } catch (e: Exception) {
            // If no activity can handle the intent, the exception is only logged and the screen
            // stays unchanged.
            e.printStackTrace()
        }
    }

    /**
     * 修改来电响铃
     */
    private fun modifyIncomingCallRing() {
        if (PermissionHelper.isModifyRingEnabled(this)) {
            tv_modify_incoming_call_ring_state.text = "已开启"
            // Disabling the root once the check passes makes a granted row ignore taps. isSelected
            // lets the layout style the "已开启" state differently.
            ll_modify_incoming_call_ring_root.isEnabled = false
            tv_modify_incoming_call_ring_state.isSelected = true
        } else {
            tv_modify_incoming_call_ring_state.text = "去开启"
            ll_modify_incoming_call_ring_root.isEnabled = true
            tv_modify_incoming_call_ring_state.isSelected = false
        }
    }

    /**
     * 替换来电界面
     */
    private fun replaceIncomingCallInterface () {
        if (PermissionHelper.isReplaceInterfaceEnabled(this)) {
            tv_replace_incoming_call_interface_state.text = "已开启"
            ll_replace_incoming_call_interface_root.isEnabled = false
            tv_replace_incoming_call_interface_state.isSelected = true
        } else {
            tv_replace_incoming_call_interface_state.text = "去开启"
            ll_replace_incoming_call_interface_root.isEnabled = true
            tv_replace_incoming_call_interface_state.isSelected = false

        }
    }

    private fun runningKeepCallNormally() {
        // Follows the same three-field pattern as the other rows, driven by isRunningKeepEnabled.
        if (PermissionHelper.isRunningKeepEnabled(this)) {
            tv_running_normally_state.text = "已开启"
            ll_running_normally_root.isEnabled = false
            tv_running_normally_state.isSelected = true
        } else {
            tv_running_normally_state.text = "去开启"
            ll_running_normally_root.isEnabled = true
            tv_running_normally_state.isSelected = false
        }
    }

    /**
     *  呼入显示视频
     */
    private fun displayIncomingCallVideo() {
        if (PermissionHelper.isWriteSettingsGranted(this)) {
            tv_displaying_incoming_call_video_state.text = "已开启"
            ll_displaying_incoming_call_video_root.isEnabled = false
            tv_displaying_incoming_call_video_state.isSelected = true
        } else {
            tv_displaying_incoming_call_video_state.text = "去开启"
            ll_displaying_incoming_call_video_root.isEnabled = true
            tv_displaying_incoming_call_video_state.isSelected = false
        }
    }

    /**
     * 授权结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The video row is refreshed here only when the write-settings result arrives and canWrite
        // is true. The interface and ring rows and the count are refreshed after every activity
        // result.
        if (requestCode == REQUEST_CODE_GENERAL_SET_PERMISSION) {
            if(Settings.System.canWrite(this)){
                displayIncomingCallVideo()
            }
        }
        replaceIncomingCallInterface()
        modifyIncomingCallRing()
        setPermissionTotal()
    }

    // Rows are filled first and the count last, so the header matches the row states.
    override fun initData() {
        //替换来电界面
        replaceIncomingCallInterface()
        //修改来电响铃
        modifyIncomingCallRing()
        //呼入显示视频
        displayIncomingCallVideo()
        //运行维持
        runningKeepCallNormally()
        //权限计算
        setPermissionTotal()


    }
    /**
     * 初始化View
     */
    override fun initView(savedInstanceState: Bundle?) {
        ll_title_bar.let { StatusBarHelper.setPadding(this, it) }
        StatusBarHelper.setLightStatusBar(this, true)
        iv_back.setOnClickListener { finish() }

        //替换来电界面
        ll_replace_incoming_call_interface_root.setOnClickListener{
            PermissionHelper.openReplaceInterfaceSetting(this@PermissionSettingActivity)
        }
        //修改来电响铃
        ll_modify_incoming_call_ring_root.setOnClickListener {
            PermissionHelper.openRingSetting(this@PermissionSettingActivity)
        }
        //呼入显示视频
        ll_displaying_incoming_call_video_root.setOnClickListener {
            writeSetting()
        }
        //运行维持复权
        ll_running_normally_root.setOnClickListener {
            checkAndRequestPermission()
        }
        // Launches every setting screen and the runtime request in one go, whether or not each
        // item is already on. writeSetting skips its own screen when write settings are already
        // granted.
        ll_set_permission.setOnClickListener {
            PermissionHelper.openReplaceInterfaceSetting(this@PermissionSettingActivity)
            PermissionHelper.openRingSetting(this@PermissionSettingActivity)
            writeSetting()
            checkAndRequestPermission()
        }
    }

    /**
     * 布局
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_set_permission
    }

}
