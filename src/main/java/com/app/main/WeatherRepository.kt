/*
 * Fetches weather info through the injected repository on the IO dispatcher and publishes a
 * success payload or an exception on one LiveData.
 */
package com.app.main

import androidx.lifecycle.MutableLiveData
import com.app.main.base.BaseRepository
import com.dramenia.model.result.ApiResult
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class WeatherRepository(
    private val WGWeatherRepository: com.camera.WeatherRepository
): BaseRepository() {
    /**
     * Typed Any, so observers must check whether a value is data or an exception.
     */
    val weather = MutableLiveData<Any>()

    // launch is the base class's own coroutine starter
    fun getWeatherInfo(headers: MutableMap<String, Any>, map: MutableMap<String, Any>): Job = launch {
        val result = withContext(Dispatchers.IO) {
            WGWeatherRepository.getWeatherInfo(headers, map)
        }
        if (result is ApiResult.Success) {
            // A successful result without data is reported as an IOException rather than skipped.
            if (result.data != null) {
                weather.value = result.data!!
            } else weather.value = IOException("Failed to get data")
        } else if (result is ApiResult.Error) {
            weather.value = result.exception
        }
    }
}
