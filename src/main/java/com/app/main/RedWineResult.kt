/*
 * Passes the access token and string-map body to the repository, returning its ApiResult
 * unchanged.
 */
package com.app.main

import com.dramenia.model.RedWineResponse
import com.dramenia.model.result.ApiResult

suspend fun CameraViewModel.redWineResult(
    accessToken: String,
    body: HashMap<String, String>
): ApiResult<RedWineResponse> {
    return cameraRepository.redWine(accessToken, body)
}
