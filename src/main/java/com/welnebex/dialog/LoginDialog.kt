/*
 * Runs a two-step phone login through ApiClient: first request an SMS code for the number, then
 * log in with the number and the code. Both buttons check their input before calling the backend
 * in the activity's lifecycleScope, so requests end with the activity, not with the dialog. Every
 * ApiResult branch ends in a toast, and only a successful login stores state and closes the
 * dialog.
 */
package com.welnebex.dialog

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util.AgreementKeys
import app.util.common.DeviceUtils
import app.util.common.SpUtils
import app.util.common.ToastUtil
import app.util.common.isPhoneNumber
import com.camera.app.repository.ApiClient
import com.dramenia.model.result.ApiResult
import com.xd.callshow.crazyflash.R
import kotlinx.coroutines.launch

/**
 * Phone login: 获取验证码 asks the backend to send a code by SMS, 登录 sends phone and code; the token
 * it answers goes to login_token, is_login is set and the dialog closes. Server errors are shown as
 * toasts.
 */
class LoginDialog(private val activity: FragmentActivity) : BaseDialog(activity) {
    override val contentViewId: Int get() = R.layout.dialog_login

    override fun init() {
        val phone = findViewById<EditText>(R.id.login_phone)
        val code = findViewById<EditText>(R.id.login_code)
        findViewById<TextView>(R.id.login_get_code).setOnClickListener {
            // Spaces around the number are trimmed before isPhoneNumber checks it.
            val number = phone.text.toString().trim()
            if (!isPhoneNumber(number)) {
                ToastUtil.show("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Each tap starts a new request, and the button stays enabled while one is running.
            activity.lifecycleScope.launch {
                when (val result = ApiClient().getSMS(headers(), number, "login")) {
                    is ApiResult.Success -> ToastUtil.show("验证码已发送")
                    is ApiResult.Error -> ToastUtil.show(result.exception.message)
                    is ApiResult.ErrorMessage -> ToastUtil.show(result.message)
                }
            }
        }
        findViewById<TextView>(R.id.login_confirm).setOnClickListener {
            val number = phone.text.toString().trim()
            val sms = code.text.toString().trim()
            // The number is checked again here, since it may have been edited after the code was
            // sent.
            if (!isPhoneNumber(number)) {
                ToastUtil.show("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Only emptiness is checked here; the backend decides whether the code is right.
            if (sms.isEmpty()) {
                ToastUtil.show("请输入验证码")
                return@setOnClickListener
            }
            activity.lifecycleScope.launch {
                when (val result = ApiClient().login(headers(), number, sms)) {
                    is ApiResult.Success -> {
                        // The token is stored before the login flag, and dismiss comes last, after
                        // the toast.
                        SpUtils.put(AgreementKeys.loginTokenKey, result.data.token)
                        SpUtils.put(AgreementKeys.isLoginKey, true)
                        ToastUtil.show("登录成功")
                        dismiss()
                    }
                    is ApiResult.Error -> ToastUtil.show(result.exception.message)
                    is ApiResult.ErrorMessage -> ToastUtil.show(result.message)
                }
            }
        }
    }

    /** The device id header that the backend's user requests carry (as the splash's tourist login). */
    private fun headers(): Map<String, Any> = mapOf("reqimei" to DeviceUtils.getUniqueDeviceId())
}
