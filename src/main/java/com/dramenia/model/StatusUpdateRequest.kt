package com.dramenia.model

/** Body of configInfo/list: the app source whose config entries are asked for. */
data class StatusUpdateRequest(var appSource: String? = null)
