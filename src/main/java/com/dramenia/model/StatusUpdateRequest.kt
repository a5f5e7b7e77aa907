package com.dramenia.model

/** Body of configInfo/list; the server narrows the list to this appSource when it is given. */
data class StatusUpdateRequest(var appSource: String? = null)
