package com.dramenia.model

/** phonearea.php answer (no envelope): code 0 with data, else code 1 with msg. */
data class PhoneAreaResponse(val code: Int = 0, val msg: String? = null, val data: Data? = null) {
    data class Data(val province: String? = null, val city: String? = null, val sp: String? = null)
}
