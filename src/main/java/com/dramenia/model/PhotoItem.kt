package com.dramenia.model

/** One album picture and whether it is ticked. */
class PhotoItem(var path: String? = null, var isChoose: Boolean = false)
