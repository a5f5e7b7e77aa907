/*
 * Callers branch on the three subclasses; Error and ErrorMessage use Nothing, so through
 * covariance they fit any ApiResult<T>.
 */
package com.dramenia.model.result

/**
 * Outcome of a backend call: Success with the data, Error with the exception, or ErrorMessage
 * with a server text.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
    data class ErrorMessage(val message: String) : ApiResult<Nothing>()
}
