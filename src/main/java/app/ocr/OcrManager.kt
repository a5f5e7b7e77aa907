/*
 * Gets a Baidu OCR access token from the AK/SK pair stored in preferences. If either value is
 * empty, it first fetches the pair from a key service and caches it. Results go out through the
 * two optional callbacks and the shared AgreementStatus.agreed flag: on success the flag is true
 * and the token is passed on, and on any failure the flag is false and an empty string is passed.
 * initialize must run first, because it sets the context and callbacks that the later async
 * listeners read, and calling it again replaces them.
 */
package app.ocr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.util.common.SpUtils
import app.util.common.StringUtils
import app.util.AgreementStatus
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro

@SuppressLint("StaticFieldLeak")
object OcrManager {

    /**
     * Held by the singleton so that the token request and the toasts, which run after initialize
     * returns, can still use it.
     */
    private var appContext: Context? = null
    private var apiKey: String? = null
    private var secretKey: String? = null

    private var boolCallback: BoolCallback? = null
    private var stringCallback: StringCallback? = null

    fun initialize(context: Context?, boolCallback: BoolCallback? = null,stringCallback: StringCallback? = null) {
        appContext = context
        OcrManager.boolCallback = boolCallback
        OcrManager.stringCallback = stringCallback
        apiKey = SpUtils.getString("baidu_ak")
        secretKey = SpUtils.getString("baidu_sk")

        // Both keys must be non-empty to skip the fetch, so if only one is missing, both are
        // fetched again.
        if (!StringUtils.isEmpty(apiKey) && !StringUtils.isEmpty(secretKey)) {
            initOcr()
        } else {
            fetchAccount()
        }
    }

    // Fetches the Baidu AK/SK from the key service and caches them
    private fun fetchAccount() {
        KeyInfro.getAcccount(
            "YOUR_APP_ID", false, "YOUR_ACCOUNT_KEY",
            object : AccountCallBack {
                override fun baiduInfro(ak: String?, sk: String?) {
                    apiKey = ak
                    secretKey = sk
                    // Cached so that later initialize calls go straight to the token request. The
                    // values are stored as received, even when null.
                    SpUtils.put("baidu_ak", apiKey)
                    SpUtils.put("baidu_sk", secretKey)
                    initOcr()
                }

                // A failed fetch is reported the same way as a failed token request, so callers
                // see only one kind of failure.
                override fun error() {
                    AgreementStatus.agreed = false
                    boolCallback?.onDone(false)
                    stringCallback?.onResult("")
                }
            }
        )
    }

    private fun initOcr() {
        OCR.getInstance(appContext).initAccessTokenWithAkSk(
            object : OnResultListener<AccessToken> {
                override fun onResult(result: AccessToken) {
                    Log.e("AK，SK方式获取token成功", "信息")
                    AgreementStatus.agreed = true;
                    boolCallback?.onDone(true)
                    stringCallback?.onResult(result.accessToken)
                }

                override fun onError(error: OCRError) {
                    error.printStackTrace()
                    Log.e("AK，SK方式获取token失败", error.message.toString())

                    // Only these two codes show a toast. Any other code is only logged before the
                    // failure is reported.
                    when (error.errorCode) {
                        283504 -> {
                            displayToast(appContext, "请检查网络是否连接!")
                        }
                        283602 -> {
                            displayToast(
                                appContext, "请确保不要改变设备的本地时间!"
                            )
                        }
                    }
                    AgreementStatus.agreed = false
                    boolCallback?.onDone(false)
                    stringCallback?.onResult("")
                }
            },
            appContext,
            apiKey,
            secretKey
        )
    }

    private fun displayToast(context: Context?, msg: String) {
        // The token callback may come on any thread: the toast is shown on the main one.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    }


    /**
     * done is nullable, but this object only ever passes true or false.
     */
    interface BoolCallback {
        fun onDone(done: Boolean?)
    }

    interface StringCallback {
        fun onResult(result: String?)
    }
}
