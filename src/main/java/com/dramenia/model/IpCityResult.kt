package com.dramenia.model

/** The IP lookup answer; only the city id is read. */
class IpCityResult(val cid: String = "")
