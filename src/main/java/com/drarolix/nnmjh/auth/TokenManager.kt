/*
 * Obtains an access token through a client-credentials request and reports the outcome to one
 * registered TokenListener. initOcr stores the context and listener, then reads the two cached
 * credentials from SpUtils; if either is missing it fetches them through KeyInfro before
 * requesting the token, otherwise it requests the token directly. The credentials and listener
 * live in this singleton, so a later initOcr call replaces the listener that an in-flight request
 * will report to. Token results are delivered from an IO-dispatcher thread.
 */
package com.drarolix.nnmjh.auth

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.util.AgreementStatus
import app.util.common.SpUtils
import app.util.common.StringUtils
import com.google.gson.Gson
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.network.host.HostClientConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object TokenManager {
    private var mContext: Context? = null
    private var mTokenListener: TokenListener? = null


    private var ak: String? = null
    private var sk: String? = null

    /**
     * 初始化请求
     */
    fun initOcr(context: Context?, tokenListener: TokenListener? = null) {
        mContext = context
        mTokenListener = tokenListener
        ak = SpUtils.getString("baidu_ak")
        sk = SpUtils.getString("baidu_sk")
        // Both values must be non-empty; if only one is missing, both are fetched again and
        // overwritten.
        if (StringUtils.isEmpty(ak) || StringUtils.isEmpty(sk)) {
            getAccountInfro()
        } else {
            initData()
        }
    }

    private fun getAccountInfro() {

        KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_ACCOUNT_KEY", object : AccountCallBack {
            override fun baiduInfro(ak: String?, sk: String?) {
                this@TokenManager.ak = ak
                this@TokenManager.sk = sk

                // Caching both values lets the next initOcr skip this lookup and go straight to
                // initData.
                SpUtils.put("baidu_ak",ak)
                SpUtils.put("baidu_sk",sk)

                initData()
            }

            override fun error() {
                mTokenListener?.onError("get id failed")

            }

        })
    }

    private fun initData() {
        // Each call launches in a new scope that is not kept, so nothing here cancels a running
        // request.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val param = HashMap<String, String>()
                param["grant_type"] = "client_credentials"
                // A null credential makes the !! operator throw, and the catch below reports it
                // through onError.
                param["client_id"] = ak!!
                param["client_secret"] = sk!!
                val hostClientConfig = HostClientConfig(4)
                val apiService = hostClientConfig.service
                val call: Any =
                    apiService.getAccessToken(HashMap<String, Any>(param))

                val gson = Gson()
                // The response is converted back into JSON text so that access_token can be read;
                // if that key is absent, getString throws and the catch reports it.
                val jsonStr = gson.toJson(call)
                val json: JSONObject = JSONObject(jsonStr)


                /**获取token*/
                val token = json.getString("access_token")
                if (token.isNotEmpty()) {
                    Log.e("AK，SK方式获取token成功", "信息")

                    // The agreement flag is set only when a non-empty token arrives.
                    AgreementStatus.setAgreedFlag(true)
                    mTokenListener?.onResult(token)
                } else {
                    mTokenListener?.onError(jsonStr)
                }
            } catch (e: Exception) {
                mTokenListener?.onError(e.toString())
            }
        }
    }

    /**
     * 初始化监听
     */
    interface InitListener {
        fun onInit(success: Boolean?)
    }


    /**
     * token 接口返回监听
     */
    interface TokenListener {
        fun onError(error: String?)
        fun onResult(result: String?)
    }

    private fun toToast(context: Context?, content: String?) {
        Looper.prepare()
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
        Looper.loop()
    }
}
