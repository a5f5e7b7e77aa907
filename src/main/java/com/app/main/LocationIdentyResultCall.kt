/*
 * Holds a token and request body, and on each invoke passes them to the camera repository's
 * location call, returning its ApiResult unchanged.
 */
package com.app.main

import com.dramenia.model.LocationIdentyResponse
import com.dramenia.model.result.ApiResult

class LocationIdentyResultCall(
    private val viewModel: CameraViewModel, private val accessToken: String, private val body: HashMap<String, String>

) {

    suspend operator fun invoke(): ApiResult<LocationIdentyResponse>{
        return viewModel.cameraRepository.locationIdenty(accessToken, body)
    }
}
