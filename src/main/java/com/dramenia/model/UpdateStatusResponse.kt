package com.dramenia.model

/** configInfo/list data, as the replacement server sends it (no caller reads its fields yet). */
data class UpdateStatusResponse(val total: Int = 0, val list: List<Config>? = null) {
    data class Config(val configKey: String? = null, val configValue: String? = null, val appSource: String? = null, val status: Int = 0)
}
