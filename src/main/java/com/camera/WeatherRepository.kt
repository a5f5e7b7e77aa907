/*
 * Fetches weather data by passing caller-built header and parameter maps to ApiClient without
 * changing them.
 */
package com.camera

import com.camera.app.repository.ApiClient
import com.dramenia.model.result.ApiResult
import com.dramenia.model.weather.WeatherResponse as WeatherResponse2

class WeatherRepository(private val weatherWGRemoteDataSource : ApiClient) {
    /**
     * Returns ApiClient's ApiResult as is, so any failure reaches the caller inside that result.
     */
    suspend fun getWeatherInfo(headers : MutableMap<String, Any>, map : MutableMap<String, Any>): ApiResult<WeatherResponse2> {
        return weatherWGRemoteDataSource.getWeatherInfo(headers, map)
    }
}
