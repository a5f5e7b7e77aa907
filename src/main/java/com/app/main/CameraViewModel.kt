/*
 * Holds the camera and preview screens' state in LiveData. loadData and loadCardTypes publish at
 * once, while recognize and save run in coroutines from launch and do their blocking work on
 * Dispatchers.IO. Each recognition kind has a private MutableLiveData behind a read-only getter,
 * so only this class sets it. Each matching recognize call sets that kind's value once, null
 * included, so a screen should observe before calling.
 */
package com.app.main

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.db.dao.FileEntity
import com.app.main.base.BaseRepository
import com.camera.CameraRepositor
import com.data.lib.SaveRequest
import com.dramenia.model.BusinessLicenseResponse
import com.dramenia.model.CarQualityResponse
import com.dramenia.model.CardTypeItem
import com.dramenia.model.LocationIdentyResponse
import com.dramenia.model.RedWineResponse
import com.dramenia.model.result.ApiResult
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The camera and preview screens' view model: the screen's function and card list, Baidu
 * recognition through CameraRepositor (one LiveData per kind, null when nothing was recognised or
 * the request failed) and the scanned-file records in Room.
 */
class CameraViewModel(val cameraRepository: CameraRepositor) : BaseRepository() {
    /**
     * These four fields stay public and mutable, so code outside this class can set them; only
     * keyEventLiveData also has a read-only getter, saveResult.
     */
    val insertResult = MutableLiveData<Long>()
    val keyEventLiveData = MutableLiveData<String>()
    val pages = MutableLiveData<List<FileEntity>>()
    val queryFileTile = MutableLiveData<FileEntity?>()

    /**
     * This field and cardTypeData are set with setValue, so loadData and loadCardTypes must run on
     * the main thread.
     */
    private val functionData = MutableLiveData<Int>()
    private val cardTypeData = MutableLiveData<MutableList<CardTypeItem>>()
    private val redWine = MutableLiveData<RedWineResponse?>()
    private val businessLicense = MutableLiveData<BusinessLicenseResponse?>()
    private val carQuality = MutableLiveData<CarQualityResponse?>()
    private val location = MutableLiveData<LocationIdentyResponse?>()

    fun getFunctionData(): LiveData<Int> = functionData
    fun getCardTypeData(): LiveData<MutableList<CardTypeItem>> = cardTypeData
    fun redWineResult(): LiveData<RedWineResponse?> = redWine
    fun businessLicenseResult(): LiveData<BusinessLicenseResponse?> = businessLicense
    fun carQualityResult(): LiveData<CarQualityResponse?> = carQuality
    fun locationResult(): LiveData<LocationIdentyResponse?> = location
    fun saveResult(): LiveData<String> = keyEventLiveData

    /** Publishes the screen's function (its content type) once the camera screen has read its extras. */
    fun loadData(isagin: Int, contentType: Int) {
        functionData.value = contentType
    }

    /** The card list of the ID scan, in the order the camera screen's position table expects. */
    fun loadCardTypes() {
        cardTypeData.value = listOf("银行卡", "身份证", "户口本", "户口本(双拼)", "护照", "驾驶证", "行驶证", "卡证", "卡证(双拼)")
            .map { CardTypeItem(it) }.toMutableList()
    }

    /**
     * Sends the image at imagePath (Base64, as Baidu's REST API takes it) to the recognition the
     * content type asks for: 3 red wine, 7 vehicle certificate, 8 landmark, 11 business licence.
     */
    fun recognize(contentType: Int, accessToken: String, imagePath: String) = launch {
        val body = HashMap<String, String>()
        // Reads and encodes the whole file on Dispatchers.IO; NO_WRAP keeps the Base64 free of
        // line breaks. A missing file throws here, before any request is made.
        body["image"] = withContext(Dispatchers.IO) { Base64.encodeToString(File(imagePath).readBytes(), Base64.NO_WRAP) }
        // Any other content type sets no LiveData, even though the file has already been read.
        when (contentType) {
            3 -> redWine.value = request { redWineResult(accessToken, body) }
            7 -> carQuality.value = request { cameraRepository.carQuality(accessToken, body) }
            8 -> location.value = request { LocationIdentyResultCall(this@CameraViewModel, accessToken, body)() }
            11 -> businessLicense.value = request { cameraRepository.businessLicense(accessToken, body) }
        }
    }

    /**
     * Runs the call on Dispatchers.IO and reduces every outcome to the payload or null. A
     * non-Success ApiResult and a thrown Exception both give null, so an observer cannot tell a
     * failed request from an empty result.
     */
    private suspend fun <T> request(call: suspend () -> ApiResult<T>): T? = try {
        (withContext(Dispatchers.IO) { call() } as? ApiResult.Success<T>)?.data
    } catch (e: Exception) {
        null
    }

    /** Stores the request as one FileEntity row; FileInsertTask then publishes key (saveResult). */
    fun save(request: SaveRequest, key: String) = launch {
        val entity = FileEntity().apply {
            title = request.title
            type = request.contentType
            name = request.cardType
            content = request.imagesJson
            // imagesJson is read as a JSON array of strings: ["a.jpg","b.jpg"] gives count 2 and
            // url "a.jpg", while an empty array or a null parse gives 0 and an empty url.
            count = Gson().fromJson(request.imagesJson, Array<String>::class.java)?.size ?: 0
            url = Gson().fromJson(request.imagesJson, Array<String>::class.java)?.firstOrNull() ?: ""
            isSelected = request.isMulti
            createdAt = request.timestamp
            updatedAt = request.timestamp
        }
        // Room runs the suspend DAO call on its own executor; the task sets the LiveData here, on main.
        FileInsertTask(key, this@CameraViewModel, entity)()
    }

    fun getFileList() = launch { fileListTask() }

    fun queryFile(id: Int) = launch { QueryFileCall(this@CameraViewModel, id)() }
}
