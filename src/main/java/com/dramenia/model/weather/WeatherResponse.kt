/*
 * Mutable holder for one weather reply; every section is nullable and starts as null, so callers
 * must null-check each part before using it.
 */
package com.dramenia.model.weather

import com.dramenia.model.CityInfo

class WeatherResponse {
    var condition: WeatherCondition? = null
    var city: CityInfo? = null
    var aqi: AqiInfo? = null
    var liveIndex: Map<String, List<LiveIndexItem>>? = null
    var aqiForecast: List<AqiForecastItem>? = null
    var limit: List<LimitInfo>? = null
    var forecast: List<DailyForecast>? = null
    var hourly: List<HourlyForecast>? = null
    var alert: List<WeatherAlert>? = null

    /**
     * Interpolates all nine fields into one line; any unset field prints as null.
     */
    override fun toString(): String {
        return "MDHFJEJIM(condition=$condition, city=$city, aqi=$aqi, liveIndex=$liveIndex, aqiForecast=$aqiForecast, limit=$limit, forecast=$forecast, hourly=$hourly, alert=$alert)"
    }
}
