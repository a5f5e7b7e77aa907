/*
 * Fronts two data sources: five suspend calls pass an access token and request fields unchanged to
 * the constructor's ApiClient and return its ApiResult, and six suspend calls read or change file
 * records through photoDao() of the AppDatabase from getInstance(). The two groups share no state,
 * so neither needs calls from the other first.
 */
package com.camera

import com.camera.app.repository.ApiClient
import com.dramenia.model.BusinessLicenseResponse
import com.dramenia.model.CarQualityResponse
import com.dramenia.model.LocationIdentyResponse
import com.dramenia.model.RedWineResponse
import com.dramenia.model.TranslationResponse
import com.dramenia.model.result.ApiResult
import com.storage.db.AppDatabase
import app.db.dao.FileEntity as PhotoDaoBean
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CameraRepositor(private val apiClient: ApiClient) {

    suspend fun redWine(access_token: String, body: HashMap<String, String>) : ApiResult<RedWineResponse> {
        return apiClient.redWine(access_token,body)
    }

    suspend fun carQuality(access_token: String,body: HashMap<String, String>) : ApiResult<CarQualityResponse> {
        return apiClient.carQuality(access_token,body)
    }

    suspend fun businessLicense(access_token: String,body: HashMap<String, String>) : ApiResult<BusinessLicenseResponse> {
        return apiClient.businessLicense(access_token,body)
    }

    suspend fun locationIdenty(access_token: String,body: HashMap<String, String>) : ApiResult<LocationIdentyResponse> {
        return apiClient.locationIdenty(access_token,body)
    }

    /**
     * Text fields arrive as a map of RequestBody parts and the image as its own multipart part,
     * unlike the other network calls, which take plain string maps.
     */
    suspend fun getTranslation(access_token: String,mRequstBody: HashMap<String, RequestBody>,request_img_part: MultipartBody.Part) : ApiResult<TranslationResponse> {
        return apiClient.getTranslation(access_token,mRequstBody,request_img_part)
    }

    suspend fun updateFile(photoDaoBean: PhotoDaoBean) {
        return database.photoDao().update(photoDaoBean)
    }

    suspend fun deleteFile(photoDaoBean: PhotoDaoBean) {
        return database.photoDao().delete(photoDaoBean)
    }

    suspend fun queryFile(id: Int): PhotoDaoBean? {
        return database.photoDao().getById(id)
    }

    suspend fun getFileList(): List<PhotoDaoBean> {
        return database.photoDao().getAll()
    }

    suspend fun queryFileTile(title: String): List<PhotoDaoBean> {
        return database.photoDao().getByTitle(title)
    }

    /**
     * Returns whatever Long the DAO's insert gives back.
     */
    suspend fun insertFile(photoDaoBean: PhotoDaoBean): Long {
        return database.photoDao().insert(photoDaoBean)
    }
    /**
     * Lazy, so getInstance() runs only when a file method is first called; network calls never
     * trigger it.
     */
    private val database by lazy {
        AppDatabase.getInstance()
    }
}
