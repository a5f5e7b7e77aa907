package com.dramenia.model

import java.io.Serializable

/** One recognised text item of a Baidu OCR answer; words is edited in place by the text dialog. */
class WordsResultBean(var words: String? = null) : Serializable
