/*
 * Reads and writes the whole list each time: getHistoryList returns a fresh list, empty when
 * nothing is stored or the JSON cannot be parsed, and insertHistory prepends to it and stores it
 * back.
 */
package com.common.utils

import app.util.common.SpUtils
import com.dramenia.model.VideoListResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The videos set as call show, newest first, kept as JSON in the app's one store (key "CallVideoHistory"). */
object HistoryManager {
    private const val KEY = "CallVideoHistory"

    fun getHistoryList(): MutableList<VideoListResponse.DataDTO> {
        val json = SpUtils.getString(KEY)
        if (json.isEmpty()) return ArrayList()
        return try {
            Gson().fromJson(json, object : TypeToken<MutableList<VideoListResponse.DataDTO>>() {}.type) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    fun insertHistory(bean: VideoListResponse.DataDTO) {
        val list = getHistoryList()
        // There is no duplicate check or limit, so a video set twice appears twice.
        list.add(0, bean)
        SpUtils.put(KEY, Gson().toJson(list))
    }
}
