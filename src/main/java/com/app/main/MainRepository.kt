/*
 * Fetches update status on the IO dispatcher, then publishes a successful response through
 * LiveData or shows a toast for any other result.
 */
package com.app.main

import androidx.lifecycle.MutableLiveData
import com.app.main.base.BaseRepository
import com.camera.UpdateRepository
import com.dramenia.model.StatusUpdateRequest
import com.dramenia.model.UpdateStatusResponse
import com.dramenia.model.result.ApiResult
import app.util.common.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class MainRepository(private val WGMainRepository: UpdateRepository) : BaseRepository() {

    /**
     * Assigned only on success, so observers keep the previous value after a failed request.
     */
    val data = MutableLiveData<UpdateStatusResponse>()

    fun getMainUpdate(body: StatusUpdateRequest): Job = launch {
        // The result is handled once this block returns, back in the coroutine's own context.
        withContext(Dispatchers.IO) {
            WGMainRepository.getUpdate(body)
        }.also {
            if (it is ApiResult.Success) {
                data.value = (it.data)
            }else{
                // Any non-success result is reported as already being up to date
                ToastUtil.show("您已是最新版本")
            }
        }
    }

}
