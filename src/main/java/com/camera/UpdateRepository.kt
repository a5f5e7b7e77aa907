/*
 * Fetches update status by passing a StatusUpdateRequest to ApiClient and returning its ApiResult
 * as is.
 */
package com.camera

import com.camera.app.repository.ApiClient
import com.dramenia.model.StatusUpdateRequest
import com.dramenia.model.UpdateStatusResponse
import com.dramenia.model.result.ApiResult

class UpdateRepository(private val mainDatasource : ApiClient) {
    /**
     * This is a suspending call, so callers need a coroutine scope.
     */
    suspend fun getUpdate(body : StatusUpdateRequest): ApiResult<UpdateStatusResponse> {
        return mainDatasource.getUpdateStatu(body)
    }
}
