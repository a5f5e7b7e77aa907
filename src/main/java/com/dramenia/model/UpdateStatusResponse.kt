/*
 * Holds the config list; CheckUpdateAction looks up latest_version and update_desc by configKey.
 */
package com.dramenia.model

/** configInfo/list data: the backend's config entries (configKey/configValue, e.g. latest_version). */
data class UpdateStatusResponse(val total: Int = 0, val list: List<Config>? = null) {
    data class Config(val configKey: String? = null, val configValue: String? = null, val appSource: String? = null, val status: Int = 0)
}
