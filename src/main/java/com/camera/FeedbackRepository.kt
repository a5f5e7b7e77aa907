/*
 * Passes a feedback request straight to ApiClient and returns its ApiResult of String unchanged,
 * with no mapping.
 */
package com.camera

import com.camera.app.repository.ApiClient
import com.dramenia.model.FeedbackRequest
import com.dramenia.model.result.ApiResult

class FeedbackRepository(private val feedbackWGRemoteDataSource : ApiClient) {
    suspend fun feedback(bean : FeedbackRequest): ApiResult<String> {
        return feedbackWGRemoteDataSource.feedback(bean)
    }
}
