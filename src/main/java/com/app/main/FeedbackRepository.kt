/*
 * Sends a feedback request through the injected API repository on the IO dispatcher and publishes
 * the returned string to LiveData observers.
 */
package com.app.main

import androidx.lifecycle.MutableLiveData
import com.app.main.base.BaseRepository
import com.camera.FeedbackRepository as FeedbackApiRepository
import com.dramenia.model.FeedbackRequest
import com.dramenia.model.result.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class FeedbackRepository(private val WGFeedbackRepository: FeedbackApiRepository) : BaseRepository() {
    public val feedback = MutableLiveData<String>();
    /**
     * Returns the launched Job, so callers can cancel or join the request.
     */
    fun getFeedback(bean: FeedbackRequest): Job = launch {

        // Only a Success result updates feedback. Any other result leaves the previous value
        // unchanged.
        when(val result = withContext(Dispatchers.IO) { WGFeedbackRepository.feedback(bean) }){
          is ApiResult.Success ->   feedback.value = result.data
          else -> {}
        }
    }
}
