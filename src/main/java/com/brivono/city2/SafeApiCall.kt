/*
 * Callers branch on the returned result instead of catching; whatever call returns passes through
 * unchanged.
 */
package com.brivono.city2

import com.dramenia.model.result.ApiResult

/** Runs a request and turns any exception it throws (network, parsing) into ApiResult.Error. */
suspend fun <T> safeApiCall(call: suspend () -> ApiResult<T>): ApiResult<T> = try {
    call()
} catch (e: Exception) {
    ApiResult.Error(e)
}
