/*
 * Gives each AccountSettings row its action as a () -> Unit object that holds the activity and
 * does its work in invoke. The agreement rows share openAgreement, which turns a stored address
 * into a browser Intent. CheckUpdateAction attaches an observer to MainRepository's data before
 * asking for the config list, and uses isNewer to turn the answer into a VersionDialog text. The
 * logout and unregister actions only open confirmation dialogs and hand the confirmed step back to
 * the activity.
 */
package com.dramenia.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog.kit.VersionDialog
import app.util.common.DeviceUtils
import app.util.common.SpUtils
import app.util.common.ToastUtil
import app.util.common.checkLogin
import com.dramenia.model.StatusUpdateRequest
import com.app.main.MainRepository
import com.welnebex.dialog.PrivacyDialog
import com.welnebex.dialog.UnRegisterAccountDialog
import com.xd.callshow.crazyflash.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** The AccountSettings rows' actions, each run after the row's ad gate. */

/** Opens the agreement page whose address the splash stored under [key]. */
private fun openAgreement(activity: AccountSettingsActivity, key: String) {
    // An empty stored address gets a toast rather than an ACTION_VIEW Intent with an empty Uri.
    val url = SpUtils.getString(key)
    if (url.isEmpty()) ToastUtil.show("协议地址暂未获取，请稍后再试")
    else activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** 个人信息收集清单 */
class OpenInfoListAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() = openAgreement(activity, "detailed_list_agreement")
}

/** 关于我们 */
class ShowAboutAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        // A null button listener lets the button simply close the dialog.
        AlertDialog.Builder(activity).setTitle("关于我们")
            .setMessage(activity.getString(R.string.app_name) + " V " + DeviceUtils.getAppVersionName())
            .setPositiveButton("确定", null).show()
    }
}

/** The agreement toggle: the caller flips the button and stores the flag itself. */
object AgreementToggleAction : () -> Unit {
    override fun invoke() = Unit
}

/** 隐私政策 */
class OpenPrivacyPolicyAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() = openAgreement(activity, "privacy_agreement")
}

/** 用户协议 */
class OpenUserAgreementAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() = openAgreement(activity, "user_agreement")
}

/** 账号: login when not logged in. */
class LoginAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        checkLogin(activity) { ToastUtil.show("已登录") }
    }
}

/** 第三方SDK清单 */
class OpenSdkListAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() = openAgreement(activity, "sdk_list_agreement")
}

/** 权限管理: the system page of this app's permissions. */
class OpenPermissionSettingsAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        // The package: Uri names this app, so the system settings open this app's own details
        // page.
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}

/** 意见反馈 */
class OpenFeedbackAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, FeedbackActivity::class.java).putExtra("feedbackType", 1))
    }
}

/**
 * 检查更新: MainRepository's update check (UpdateRepository, ApiClient.getUpdateStatu); the backend's
 * latest_version against this app's version. A failed check is answered by the repository itself.
 */
class CheckUpdateAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        // getViewModel scopes the instance to the activity, so repeated taps reach the same
        // repository and the same data.
        val repository = activity.getViewModel<MainRepository>()
        // Only this request's answer is shown, not the one the model kept from an earlier check.
        val earlier = repository.data.value
        // Dropping the observers from earlier taps gives one dialog per answer instead of one per
        // tap.
        repository.data.removeObservers(activity)
        repository.data.observe(activity) { response ->
            if (response === earlier) return@observe
            val latest = response.list?.firstOrNull { it.configKey == "latest_version" }?.configValue
            val desc = response.list?.firstOrNull { it.configKey == "update_desc" }?.configValue.orEmpty()
            val current = DeviceUtils.getAppVersionName()
            val message = when {
                // A missing list or a missing latest_version entry counts as a failed check.
                latest == null -> "检查更新失败，请稍后再试"
                isNewer(latest, current) -> "发现新版本 V$latest\n$desc"
                else -> "当前已是最新版本 V$current"
            }
            VersionDialog(activity, message).show()
        }
        // The request is sent only after the observer is attached.
        repository.getMainUpdate(StatusUpdateRequest("fsldx"))
    }

    companion object {
        /**
         * Compares the dot-separated parts as numbers: 1.10.0 against 1.9 differs at the second
         * part, where 10 > 9, so the result is true.
         */
        fun isNewer(latest: String, current: String): Boolean {
            // A part that is not a number counts as 0.
            val a = latest.split(".").map { it.toIntOrNull() ?: 0 }
            val b = current.split(".").map { it.toIntOrNull() ?: 0 }
            // The shorter list is padded with 0, so 1.2 against 1.2.0 comes out equal and returns
            // false.
            for (i in 0 until maxOf(a.size, b.size)) {
                val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
                if (d != 0) return d > 0
            }
            return false
        }
    }
}

/** 退出登录: revoking the agreement clears the stored data and leaves the app. */
class LogoutAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        val dialog = PrivacyDialog(activity)
        dialog.setSureListen(object : PrivacyDialog.OnClickListen {
            // Only the confirm callback reaches logoutAndExit.
            override fun onConfirm() = activity.logoutAndExit()
        })
        dialog.show()
    }
}

/** 注销账号: a first confirmation, then the activity's second one. */
class UnregisterAccountAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        UnRegisterAccountDialog(activity, 0).apply {
            setOnClickListen(object : UnRegisterAccountDialog.OnEventClick {
                override fun onEventClick() = activity.showUnRegistAccoutTwo()
            })
        }.show()
    }
}
