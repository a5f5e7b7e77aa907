package com.dramenia.model

/** Baidu vehicle_certificate: words_result maps each field name to its text; null when not recognised. */
class CarQualityResponse(val words_result: HashMap<String, WordsResultBean>? = null)
