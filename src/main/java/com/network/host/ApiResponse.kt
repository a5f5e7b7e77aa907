package com.network.host

/**
 * The backend's envelope: code 200 is success; data may be null at run time on failures.
 */
data class ApiResponse<T>(val code: Int, val message: String, val data: T)
