/*
 * Builds Retrofit services, each on its own newly built OkHttp client. buildClient adds
 * interceptors in a fixed order: common parameters, logging, body buffering, and an optional host
 * override. It then sets timeouts and finally hands the builder to the subclass hook
 * configureBuilder. The common-parameter map, including reqtime, is computed once per client
 * build, not per request.
 */
package app.api.client

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.util.common.DeviceUtils
import app.util.common.SpUtils
import com.app.viewmodels.StartupApplication

abstract class BaseApi {

    // Reads the response body once and rebuilds the response with a fresh body.
    @JvmField
    @SuppressLint("BinaryOperationInTimber")
    val timingInterceptor = Interceptor { chain ->
        val request = chain.request()
        System.nanoTime()
        val response = chain.proceed(request)
        System.nanoTime()
        val mediaType = response.body?.contentType()
        // string() consumes the body stream, so the response is rebuilt with a new body for later
        // readers. A null body stays null.
        val content = response.body?.string()
        response.newBuilder()
            .body(content?.toResponseBody(mediaType))
            .build()
    }

    abstract fun configureBuilder(builder: OkHttpClient.Builder)

    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // 1) 公共参数
        builder.addInterceptor(CommonParamsInterceptor(buildCommonParams()))

        // 2) Logging
        val logging = HttpLoggingInterceptor()
        // The URLs carry tokens, phone numbers and codes, so only a debuggable build logs them.
        val debuggable = (StartupApplication.getContextDelegate().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        logging.level = if (debuggable) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(logging)

        // 4) 计时拦截
        builder.addInterceptor(timingInterceptor)

        // 5) The setting app.api.host (e.g. http://127.0.0.1:8765/) sends every host, absolute URLs
        // included, to one server; unset, each URL keeps its own host.
        System.getProperty(HOST_SETTING)?.toHttpUrlOrNull()?.let { host ->
            builder.addInterceptor { chain ->
                val url = chain.request().url.newBuilder().scheme(host.scheme).host(host.host).port(host.port).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
        }

        // Connect and read both wait TIMEOUT_SECONDS. The write timeout keeps the OkHttp default.
        builder.connectTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)

        // The subclass hook runs last, so it can override the timeouts or add interceptors after
        // all of the above.
        configureBuilder(builder)
        return builder.build()
    }

    /**
     * Every call builds a fresh client. An index that hostFor does not know throws before any
     * service is created.
     */
    fun <S> createService(serviceClass: Class<S>, index: Int): S = Retrofit.Builder()
        .client(buildClient())
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(ApiHosts.hostFor(index))
        .build()
        .create(serviceClass)

    /** 构建请求公共参数 */
    open fun buildCommonParams(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        val brand = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        val reqTime = System.currentTimeMillis()
        // The dots are stripped from the version name and the rest is parsed as an integer, so
        // "1.2.3" becomes 123. A name containing any other non-digit character throws
        // NumberFormatException.
        val appVersionCode = DeviceUtils.getAppVersionName().replace(".", "").toInt()
        map["brand"] = brand
        map["reqtime"] = reqTime
        map["reqAppSource"] = "fsldx"
        map["appver"] = appVersionCode
        map["reqimei"] = ""

        // channel cpt_chl
        map["channel"] = SpUtils.getString("cpt_chl") ?: ""
        // token
        if (!SpUtils.getString("login_token").isNullOrEmpty()) {
            val token: String = SpUtils.getString("login_token")
            map["token"] = token
        }
        return map
    }

    companion object {
        const val TIMEOUT_SECONDS = 5
        /**
         * This is the system property name read for the host override in buildClient.
         */
        const val HOST_SETTING = "app.api.host"
    }
}
