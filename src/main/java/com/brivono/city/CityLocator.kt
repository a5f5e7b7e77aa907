/*
 * Wraps a single AMap location client that finds the device's current city once per request and
 * passes it to a listener supplied by the caller. On first access, the singleton's constructor
 * builds the client with one-shot, high-accuracy options that return an address, and it attaches
 * the callback. startLocation stores the listener and restarts the client. The callback writes
 * into one shared CityInfo object, reports it and then stops the client, so every caller gets the
 * same mutable instance.
 */
package com.brivono.city

import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.viewmodels.StartupApplication
import com.dramenia.model.CityInfo
import kotlin.LazyThreadSafetyMode

/**
 * 获取定位
 */
class CityLocator private constructor() {

    lateinit var locationOption: AMapLocationClientOption
    lateinit var locationClient: AMapLocationClient
    private var listener: OnCityListener? = null
    /**
     * This object is reused for every request. A failed fix only resets state to 0, so the city,
     * code and coordinates from an earlier fix stay in place.
     */
    var city: CityInfo = CityInfo()

    interface OnCityListener {
        fun onCityChanged(location: CityInfo)
    }

    companion object {
        /**
         * Synchronized lazy creation builds the client once, on whichever thread first touches
         * instance.
         */
        val instance: CityLocator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CityLocator() }
    }

    var locationListener: AMapLocationListener = AMapLocationListener { location: AMapLocation? ->
        if (null != location) {
            if (location.errorCode == 0) {
                Log.e("123:", "province:" + location.province + "=city:" + location.city + "=district" + location.district);
                Log.e("123:","poiName:" + location.poiName + "=aoiName:" + location.aoiName);
                Log.e("123:","amapLocation:$location");
                // A fix with no adCode counts as a failure even when errorCode is 0.
                if (TextUtils.isEmpty(location.adCode)) {
                    city.state = 0
                } else {
                    // Either of the two fixed city substrings gets a hard-coded code instead of
                    // adCode. These branches skip province, district and aoiName, which keep any
                    // earlier values.
                    if (location.city!!.contains("\u9999\u6e2f")) {
                        city.city = location.city
                        city.state = 1
                        city.code = "810000"
                        city.latitude = location.latitude
                        city.longitude = location.longitude
                    } else if (location.city!!.contains("\u6fb3\u95e8")) {
                        city.city = location.city
                        city.state = 1
                        city.code = "820000"
                        city.latitude = location.latitude
                        city.longitude = location.longitude
                    } else {
                        city.province = location.province
                        city.city = location.city
                        city.district = location.district
                        city.aoiName = location.aoiName
                        city.latitude = location.latitude
                        city.longitude = location.longitude
                        city.state = 1
                        city.code = location.adCode
                    }
                }
            } else {
                city.state = 0
            }
            // The listener receives the shared city object itself, so a reference it holds will
            // see later overwrites.
            if (listener != null) {
                listener!!.onCityChanged(city)
            }
        }
        // Stopping after every callback ends the request whether or not it succeeded.
        if (locationClient != null) {
            locationClient.stopLocation()
        }
    }

    // 定位回调需在初始化客户端前就绪
    init {
        init()
    }

    private fun init(){
        locationClient = AMapLocationClient(StartupApplication.getContextDelegate());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //初始化定位参数
        locationOption = AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        //设置是否只定位一次
        locationOption.isOnceLocation = true;
        locationOption.isOnceLocationLatest = true;
        locationOption.isNeedAddress = true;
        // The timeout is in milliseconds, so 10 * 1000 gives 10 seconds.
        locationOption.httpTimeOut = 10 * 1000;
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Replaces any earlier listener, so an earlier caller still waiting gets no callback. Stopping
     * first halts any run in progress before a new one starts.
     */
    fun startLocation(listener: OnCityListener) {
        if (locationClient != null) {
            this.listener = listener
            locationClient.stopLocation()
            locationClient.startLocation()
        }
    }
}
