/*
 * Wraps the app's remote service calls so each one returns an ApiResult. Every method gets its
 * service from a new HostClientConfig(2) and keeps no state between calls. The weather, SMS,
 * login, feedback and status calls each pair a private helper with a public wrapper: the helper
 * turns response code 200 into ApiResult.Success with the response data and any other code into
 * ApiResult.Error wrapping an IOException, and the wrapper runs that helper inside safeApiCall.
 * The four recognition calls and the translation call skip safeApiCall and check the response
 * differently.
 */
package com.camera.app.repository

import android.util.Log
import com.dramenia.model.BusinessLicenseResponse
import com.dramenia.model.CarQualityResponse
import com.dramenia.model.FeedbackRequest
import com.dramenia.model.LocationIdentyResponse
import com.dramenia.model.LoginResponse
import com.dramenia.model.RedWineResponse
import com.dramenia.model.StatusUpdateRequest
import com.dramenia.model.TranslationResponse
import com.dramenia.model.UpdateStatusResponse
import com.dramenia.model.result.ApiResult
import com.dramenia.model.weather.WeatherResponse as WeatherResponse2
import com.brivono.city2.safeApiCall
import com.network.host.HostClientConfig
import app.util.common.ToastUtil
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.IOException

class ApiClient {

    private suspend fun getWeather(
        headers: Map<String, Any>,
        map: Map<String, Any>
    ): ApiResult<WeatherResponse2> {
        // toMutableMap hands the service new copies, so whatever it does to them leaves the
        // caller's maps unchanged.
        val response = HostClientConfig(2).service.getWeather(headers.toMutableMap(), map.toMutableMap())
        Log.e("天气数据", "获取数据" + response.code)
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            // Only the weather helper shows the server message as a toast before returning the
            // error; the other helpers fail without any user-visible message.
            ToastUtil.show(response.message)
            ApiResult.Error(IOException("Failed to get weather" + response.message))
        }
    }

    /**
     * Callers use this public entry point; the code check happens in getWeather, which runs inside
     * safeApiCall.
     */
    suspend fun getWeatherInfo(
        headers: Map<String, Any>,
        map: Map<String, Any>
    ): ApiResult<WeatherResponse2> = safeApiCall {
        getWeather(headers, map)
    }

    private suspend fun requestSMS(
        headers: Map<String, Any>,
        phone: String,
        from: String
    ): ApiResult<Any> {
        val response = HostClientConfig(2).service.sendAuthSms(headers.toMutableMap(), phone, from)
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            // The message goes through a string template, so a null message becomes the text
            // "null" inside the exception.
            ApiResult.Error(IOException("${response.message}"))
        }
    }

    suspend fun getSMS(
        headers: Map<String, Any>,
        phone: String,
        from: String
    ): ApiResult<Any> = safeApiCall {
        requestSMS(headers, phone, from)
    }

    private suspend fun requestLogin(
        headers: Map<String, Any>,
        phone: String,
        code: String
    ): ApiResult<LoginResponse> {
        // Argument order differs from sendAuthSms: phone and code come first and the headers copy
        // comes last.
        val response = HostClientConfig(2).service.loginByPhone(phone, code, headers.toMutableMap())
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("${response.message}"))
        }
    }

    suspend fun login(
        headers: Map<String, Any>,
        phone: String,
        code: String
    ): ApiResult<LoginResponse> = safeApiCall {
        requestLogin(headers, phone, code)
    }

    private suspend fun requestFeedback(
        bean: FeedbackRequest
    ): ApiResult<String> {
        val response = HostClientConfig(2).service.addFeedback(bean)
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    suspend fun feedback(
        bean: FeedbackRequest
    ): ApiResult<String> = safeApiCall {
        requestFeedback(bean)
    }

    private suspend fun updateStatu(
        body: StatusUpdateRequest
    ): ApiResult<UpdateStatusResponse> {
        // The status request goes to listConfigInfo, and its data is returned typed as
        // UpdateStatusResponse.
        val response = HostClientConfig(2).service.listConfigInfo(body)
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("Failed to ad" + response.message))
        }
    }

    suspend fun getUpdateStatu(
        body: StatusUpdateRequest
    ): ApiResult<UpdateStatusResponse> = safeApiCall {
        updateStatu(body)
    }

    /**
     * The recognition calls pass access_token and the form map straight through and wrap the whole
     * response in Success with no code check, so callers must inspect the body for failures; an
     * exception from the service reaches the caller because nothing here catches it.
     */
    suspend fun businessLicense(
        access_token: String,
        body: HashMap<String, String>
    ): ApiResult<BusinessLicenseResponse> {
        val response =
            HostClientConfig(2).service.recognizeBusinessLicense(access_token, body)
        return ApiResult.Success(response)
    }

    suspend fun redWine(
        access_token: String,
        body: HashMap<String, String>
    ): ApiResult<RedWineResponse> {
        val response = HostClientConfig(2).service.recognizeRedWine(access_token, body)
        return ApiResult.Success(response)
    }

    suspend fun carQuality(
        access_token: String,
        body: HashMap<String, String>
    ): ApiResult<CarQualityResponse> {
        val response = HostClientConfig(2).service.recognizeVehicleCertificate(access_token, body)
        return ApiResult.Success(response)
    }

    suspend fun locationIdenty(
        access_token: String,
        body: HashMap<String, String>
    ): ApiResult<LocationIdentyResponse> {
        val response = HostClientConfig(2).service.recognizeLandmark(access_token, body)
        return ApiResult.Success(response)
    }
    /**
     * This call reports failure as ErrorMessage carrying text instead of Error carrying an
     * exception, and it is not run through safeApiCall.
     */
    suspend fun getTranslation(  access_token: String,  mRequstBody: HashMap<String, RequestBody>, request_img_part: MultipartBody.Part): ApiResult<TranslationResponse> {
        val response = HostClientConfig(2).service.translatePicture(access_token,mRequstBody,request_img_part)
        // a code of 0 means the request itself succeeded; the data must then be present
        if (response.code == 0) {
            if (response.data != null) {
                return ApiResult.Success(response.data)
            } else {
                return ApiResult.ErrorMessage("failed to translation")
            }

        } else {
            // Any nonzero code returns the server's message as it came back.
            return ApiResult.ErrorMessage(response.message)

        }
    }
}
