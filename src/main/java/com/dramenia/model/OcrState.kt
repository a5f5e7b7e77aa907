/*
 * Holds four mutable top-level variables shared process-wide, each starting at zero or null.
 */
package com.dramenia.model

var log_id:Long = 0
var words_result_num: Int = 0
var words_result: MutableList<WordsResultBean>? = null
var direction: Int = 0
