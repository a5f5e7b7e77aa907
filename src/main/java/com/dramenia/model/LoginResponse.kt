/*
 * Holds the token a login answer carries, empty when absent.
 */
package com.dramenia.model

data class LoginResponse(val token: String = "")
