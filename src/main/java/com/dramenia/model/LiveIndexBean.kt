package com.dramenia.model

/** One life-index entry shown by LiveIndexDialog: name, status text, icon and advice text. */
class LiveIndexBean(val name: String? = null, val status: String? = null, val resource: Int = 0, val infro: String? = null)
