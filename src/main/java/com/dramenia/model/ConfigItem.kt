package com.dramenia.model

/** One agreement link: protocolType 1 privacy, 2 user, 7 SDK list, 8 collected-data list. */
data class ConfigItem(val protocolType: Int = 0, val protocolUrl: String = "")
