/*
 * Bundles one translation request and, when invoked, passes the stored token, form fields and
 * image part to the view model's camera repository, returning its ApiResult.
 */
package com.app.main

import com.dramenia.model.TranslationResponse
import com.dramenia.model.result.ApiResult
import okhttp3.MultipartBody
import okhttp3.RequestBody

class TranslationResultFetch(
    private val viewModel: CameraViewModel,
    private val accessToken:String,
    private val requestBody:HashMap<String, RequestBody>,
    private val requestImgPart:MultipartBody.Part
) {

    /**
     * The repository's result is returned unchanged, so callers handle each ApiResult outcome
     * themselves.
     */
    suspend operator fun invoke(): ApiResult<TranslationResponse> {
        return viewModel.cameraRepository.getTranslation(accessToken,requestBody,requestImgPart)
    }
}
