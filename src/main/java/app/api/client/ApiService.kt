/*
 * Declares the app's Retrofit endpoints as suspend functions, covering SMS codes and login,
 * weather, config and feedback, phone area lookup, image recognition and translation, and ringtone
 * and video catalogue queries. Relative paths resolve against the Retrofit base URL, while the
 * recognition and translation methods use absolute URLs that override it. Every ntyyap call, plus
 * translatePicture, returns a com.network.host.ApiResponse wrapper, while the catalogue, phone
 * area, recognition and token calls decode the body directly into their own type.
 */
package app.api.client

import com.dramenia.model.BusinessLicenseResponse
import com.dramenia.model.CarQualityResponse
import com.xd.callshow.ringtone.model.ListResponse as ColumnSubResponse
import com.dramenia.model.ConfigItem
import com.dramenia.model.FeedbackRequest
import com.dramenia.model.LocationIdentyResponse
import com.dramenia.model.PhoneAreaResponse
import com.dramenia.model.RedWineResponse
import com.dramenia.model.StatusUpdateRequest
import com.dramenia.model.TranslationResponse
import com.dramenia.model.VideoListResponse
import com.dramenia.model.LoginResponse
import com.dramenia.model.UpdateStatusResponse
import com.dramenia.model.weather.WeatherResponse as WeatherResponse2
import com.xd.callshow.ringtone.model.AudioEntries
import com.xd.callshow.ringtone.model.ListResponse
import com.xd.callshow.ringtone.model.RingtoneTagBean

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Each suspend method performs its request when called from a coroutine; with a plain body return
 * type, a non-2xx status is thrown as an HttpException instead of being returned.
 */
interface ApiService {

    /**
     * The phone number and source go in the URL query, so this POST carries no body; header map
     * values are sent using their toString form.
     */
    @POST("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun sendAuthSms(@HeaderMap params: MutableMap<String, Any>, @Query("phoneNumber") phoneNumber:String, @Query("from") from:String): com.network.host.ApiResponse<Any>

    //ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json
    @POST("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun registerOrGetTourist(@Body params: MutableMap<String, Any>, @Header("reqimei") reqimei:String): com.network.host.ApiResponse<LoginResponse?>

    //ntyyap/agmbrv/user/phoneLoginAccount.json
    @POST("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun loginByPhone(@Query("phoneNumber") phoneNumber:String, @Query("code") code:String, @HeaderMap params:MutableMap<String, Any>): com.network.host.ApiResponse<LoginResponse>

    @FormUrlEncoded
    @POST("ntyyap/agmbrv/weather/getWeather.json")
    suspend fun getWeather(@HeaderMap headers: MutableMap<String, Any>, @FieldMap params: MutableMap<String, Any>): com.network.host.ApiResponse<WeatherResponse2>

    @GET("phonearea.php")
    suspend fun getPhoneArea(@QueryMap params: MutableMap<String, Any>): PhoneAreaResponse

    /**
     * The access token travels in the query string, while the form fields carry the request data.
     */
    @FormUrlEncoded
    @POST("https://aip.baidubce.com/rest/2.0/ocr/v1/business_license")
    suspend fun recognizeBusinessLicense(@Query("access_token") accessToken:String, @FieldMap params:HashMap<String, String>):BusinessLicenseResponse

    @FormUrlEncoded
    @POST("https://aip.baidubce.com/rest/2.0/ocr/v1/vehicle_certificate")
    suspend fun recognizeVehicleCertificate(@Query("access_token") accessToken:String, @FieldMap params:HashMap<String, String>):CarQualityResponse

    @FormUrlEncoded
    @POST("https://aip.baidubce.com/rest/2.0/image-classify/v1/landmark")
    suspend fun recognizeLandmark(@Query("access_token") accessToken:String, @FieldMap params:HashMap<String, String>):LocationIdentyResponse

    @FormUrlEncoded
    @POST("https://aip.baidubce.com/rest/2.0/image-classify/v1/redwine")
    suspend fun recognizeRedWine(@Query("access_token") accessToken:String, @FieldMap params:HashMap<String, String>):RedWineResponse

    /**
     * Multipart encoding lets the text parts from the map travel together with the file part in
     * one request.
     */
    @Multipart
    @POST("https://aip.baidubce.com/file/2.0/mt/pictrans/v1")
    suspend fun translatePicture(@Query("access_token") accessToken:String, @PartMap params:HashMap<String, RequestBody>, @Part file:MultipartBody.Part): com.network.host.ApiResponse<TranslationResponse>

    /**
     * The request object is written as the body by the Retrofit converter.
     */
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun listConfigInfo(@Body request: StatusUpdateRequest):com.network.host.ApiResponse<UpdateStatusResponse>

    /**
     * Sends a POST with no parameters and returns the whole config list inside the wrapper.
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getConfig(): com.network.host.ApiResponse<List<ConfigItem>>

    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun addFeedback(@Body params: FeedbackRequest): com.network.host.ApiResponse<String>

    /**
     * Each query map entry is appended as a URL query parameter using its value's toString, so the
     * caller supplies every filter and paging value.
     */
    @GET("p/search")
    suspend fun search(@QueryMap params: MutableMap<String, Any>): AudioEntries
    @GET("p/q_skw")
    suspend fun querySkw(@QueryMap params: MutableMap<String, Any>): RingtoneTagBean
    @GET("p/q_col_sub")
    suspend fun queryColumnSub(@QueryMap params: MutableMap<String, Any>): ListResponse

    /**
     * Uses the same endpoint as queryColumnSub, and its return alias names the same ListResponse
     * class, so both parse the body identically.
     */
    @GET("p/q_col_sub")
    suspend fun queryColumnSub2(@QueryMap params: MutableMap<String, Any>): ColumnSubResponse

    @GET("p/q_colres")
    suspend fun queryColumnResult(@QueryMap params: MutableMap<String, Any>): AudioEntries

    /**
     * This _vr variant of the column result query decodes into a video list instead of audio
     * entries.
     */
    @GET("p/q_colres_vr")
    suspend fun queryColumnResultVr(@QueryMap params: MutableMap<String, Any>): VideoListResponse

    /**
     * With Any as the result type, the decoded shape depends on the configured converter, so
     * callers must inspect it before reading a token.
     */
    @POST("oauth/2.0/token")
    suspend fun getAccessToken(@QueryMap params: MutableMap<String, Any>): Any

}
