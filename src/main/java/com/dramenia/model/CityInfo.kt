/*
 * Gson fills both shapes; a field missing from the JSON keeps its default, so an answer without
 * one reads state 0 and coordinates 0.0, and the strings stay null.
 */
package com.dramenia.model

import com.google.gson.annotations.SerializedName

/**
 * A located city: state 1 located, 0 failed. Also the city section of the weather answer, whose
 * name, pname and cityId land in city, province and code.
 */
class CityInfo {
    var state: Int = 0
    @SerializedName(value = "city", alternate = ["name"]) var city: String? = null
    @SerializedName(value = "province", alternate = ["pname"]) var province: String? = null
    var district: String? = null
    var aoiName: String? = null
    @SerializedName(value = "code", alternate = ["cityId"]) var code: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
