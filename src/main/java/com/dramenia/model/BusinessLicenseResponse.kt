package com.dramenia.model

/** Baidu business_license: words_result maps each field name to its text; null when not recognised. */
class BusinessLicenseResponse(val words_result: HashMap<String, WordsResultBean>? = null)
