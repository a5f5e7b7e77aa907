/*
 * Finds the device's city in one of two ways and reports the result to java.util.Observer
 * listeners through one CityInfo held by a single lazily created instance. The AMap path runs a
 * one-shot, high-accuracy fix, and its listener fills the province, city, district and area code.
 * The IP path fetches text over OkHttp, strips it down to JSON, parses it into an IpCityResult and
 * posts that to a main-looper Handler. Each path sets state to 1 on success or 0 on failure, then
 * calls setChanged before notifyObservers, so observers should register through setObserver before
 * a lookup starts.
 */
package com.brivono.city2

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.viewmodels.StartupApplication
import com.dramenia.model.CityInfo
import com.dramenia.model.IpCityResult

import com.google.gson.Gson

import java.io.IOException
import java.util.Observable
import java.util.Observer

import kotlin.LazyThreadSafetyMode

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import cityname.lookup.util.CityNameResolver

/**
 * 使用了ip获取城市的
 */
class CityLocator private constructor() : Observable() {

    /**
     * Both paths overwrite this shared result, but neither clears the other's fields: an IP
     * success sets only state and city, so province and district from an earlier AMap fix stay.
     */
    var city = CityInfo()
    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption

    var mLocationListener = AMapLocationListener {
        if (it != null) {
            if (it.errorCode == 0) {
                Log.e("LocationUtils", "province:${it.province}=city:${it.city}=district${it.district}")
                // An empty adCode counts as a failure even when errorCode is 0.
                if (TextUtils.isEmpty(it.adCode)){
                    Log.e("LocationUtils", "失败${it.errorInfo}")
                    city.state = 0
                    setChanged()
                    notifyObservers()
                }else{
                    // Hong Kong and Macau get the fixed codes 810000 and 820000 instead of adCode,
                    // and province and district are left unchanged.
                    if (it.city!!.contains("香港")) {
                        city.city = it.city
                        city.state = 1
                        city.code = "810000"
                    }else if (it.city!!.contains("澳门")){
                        city.city = it.city
                        city.state = 1
                        city.code = "820000"
                    }
                    else {
                        city.province = it.province
                        city.city = it.city
                        city.district = it.district
                        city.state = 1
                        city.code = it.adCode
                    }
                    setChanged()
                    notifyObservers()
                }
            } else {
                Log.e("LocationUtils", "location Error, ErrCode:"
                        + it.errorCode + ", errInfo:"
                        + it.errorInfo)
                city.state = 0
                setChanged()
                notifyObservers()
            }
        }
        // Stopping the client after every callback, success or failure, keeps each request to a
        // single result.
        if(mLocationClient != null){
            mLocationClient.stopLocation()
        }
    }

    init {
        init()
    }

    /**
     * This runs from the constructor, so the client and its listener are ready before the instance
     * is handed out.
     */
    private fun init() {
        //初始化client
        mLocationClient = AMapLocationClient(StartupApplication.getContextDelegate())
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为高精度模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //获取一次定位结果
        mLocationOption.isOnceLocation = true
        //获取最近精度最高的一次定位结果
        mLocationOption.isOnceLocationLatest = true
        //设置是否返回地址信息
        mLocationOption.isNeedAddress = true
        //设置请求超时时间
        mLocationOption.httpTimeOut = 10000

        mLocationClient.setLocationOption(mLocationOption)
    }

    /**
     * 重新开始定位
     */
    fun startLocation(){
        // Stopping before starting makes a repeated call begin a fresh one-shot request instead of
        // running alongside the current one.
        if(mLocationClient != null){
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }
    }

    /**
     * Observable.addObserver ignores an observer that is already registered, so repeated calls do
     * not cause duplicate notifications.
     */
    fun setObserver(observer: Observer) {
        addObserver(observer)
    }

    companion object {

        /**
         * The SYNCHRONIZED lazy mode builds exactly one CityLocator, even if several threads reach
         * it first at the same time.
         */
        val instance: CityLocator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CityLocator() }

        /**
         * OkHttp callbacks run off the main thread, so results are passed here and observers are
         * notified on the main looper. what 1 means failure, and what 2 carries an IpCityResult in
         * obj.
         */
        private val mainHandler = Handler(Looper.getMainLooper(), Handler.Callback {
            when (it.what) {
                1 -> {
                    instance.city.state = 0
                    instance.setChanged()
                    instance.notifyObservers()
                }

                2 -> {
                    val cityBean = it.obj as IpCityResult
                    val cityName = CityNameResolver.getName(cityBean.cid)
                    Log.e("LocationUtils==", cityName!!)
                    val city = instance.city
                    city.state = 1
                    city.city = cityName
                    instance.setChanged()
                    instance.notifyObservers()
                }
            }
            // Returning true marks the message as handled.
            true
        })

    }

    /**
     * Each call builds a new OkHttpClient and runs the request asynchronously, so this method
     * returns before any result arrives.
     */
    fun getIpLocation() {
        val client = OkHttpClient()
        val request = Request.Builder().url("http://pv.sohu.com/cityjson?ie=utf-8").build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                CityLocator.mainHandler.sendEmptyMessage(1)
            }

            override fun onResponse(call: Call, response: Response) {
                val s = response.body?.string()
                Log.e("LocationUtils", s!!)
                try {
                    if (!TextUtils.isEmpty(s) && s.contains("var returnCitySN = ")) {
                        // For example, "var returnCitySN = {…};" becomes "{…}". Every semicolon in
                        // the text is removed, not just the last one.
                        val json = s.replace("var returnCitySN = ", "").replace(";", "")
                        Log.e("LocationUtils=", json)
                        // The first parse to Any only checks that Gson produces a non-null value
                        // before the typed parse.
                        if (Gson().fromJson(json, Any::class.java) != null) {
                            val cityBean = Gson().fromJson(json, IpCityResult::class.java)
                            val message = Message.obtain()
                            message.what = 2
                            message.obj = cityBean
                            CityLocator.mainHandler.sendMessage(message)
                        } else {
                            CityLocator.mainHandler.sendEmptyMessage(1)
                        }
                    } else {
                        CityLocator.mainHandler.sendEmptyMessage(1)
                    }
                } catch (e: Exception) {
                    CityLocator.mainHandler.sendEmptyMessage(1)
                }
            }
        })
    }
}
